/*
 * Base activity for screens that talk to the server. Subclasses implement successListener and
 * errorListener, and each request started through callNetwork reports back to one of them, tagged
 * with the cmd path it was sent to. Form and JSON requests go through the shared Volley queue,
 * while file uploads run as a multipart POST inside an AsyncTask. The host-less callNetwork
 * overloads set isNetwork, and the callback that ends the request clears it, so those overloads
 * drop new calls while one is in flight. It also provides a login dialog, a press-back-twice exit
 * and bitmap recycling on destroy.
 */
package kr.co.torderen.newmonk.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.ClientProtocolException;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.entity.mime.MultipartEntityBuilder;
import cz.msebera.android.httpclient.entity.mime.content.FileBody;
import cz.msebera.android.httpclient.entity.mime.content.StringBody;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import kr.co.torderen.newmonk.R;
import kr.co.torderen.newmonk.dialog.LoadingDialog;
import kr.co.torderen.newmonk.dialog.LoginDialog;
import kr.co.torderen.newmonk.view.RePassView;
import kr.co.torderen.newmonk.view.SignUpView;
import kr.co.lorvotec.common.CommonActivity;
import kr.co.lorvotec.common.cview.CImageView;
import kr.co.lorvotec.common.http.MyVolley;
import kr.co.lorvotec.common.util.LogUtil;
import kr.co.lorvotec.common.util.SharePrefUtil;
import kr.co.lorvotec.common.util.StringUtil;
import kr.co.lorvotec.common.util.ToastUtil;

public abstract class BaseDetailActivity extends CommonActivity {
	/**
	 * When true, each request shows the loading dialog until its callback hides it. A subclass can
	 * set it to false to run requests without the dialog.
	 */
	public boolean isLoading = true;
	/**
	 * Only the host-less callNetwork overloads check and set this flag. It is cleared in
	 * returnSuccess, returnError and UploadTask.onPostExecute, and the overloads that take a
	 * server argument never set it.
	 */
	public boolean isNetwork = false;
	/**
	 * Static, so one typeface is shared by every instance; setGlobalFont applies it.
	 */
	public static Typeface mTypeface;
	/**
	 * A new dialog is made on each callLoginDialog call, and the click listener reads its input
	 * fields through this reference.
	 */
	public LoginDialog login_dialog;

	public abstract void successListener(String result, String code);

	public abstract void errorListener(String result, String code);

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);

		// The loading dialog is built again on every setContentView call, so startLoadingDialog
		// and stopLoadingDialog have a dialog bound to this screen's context.
		loadingDialog = new LoadingDialog(aq.getContext());
	}

	/**
	 * Walks the view tree depth first, giving each TextView child mTypeface and recursing into
	 * every child so nested groups are covered. A view that is not a ViewGroup returns at once.
	 */
	private void setGlobalFont(View view) {
		if (view != null && view instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) view;
			int vgCnt = vg.getChildCount();
			for (int i = 0; i < vgCnt; i++) {
				View v = vg.getChildAt(i);
				if (v instanceof TextView) {
					((TextView) v).setTypeface(mTypeface);
				} else if (view instanceof EditText) {
					((EditText) view).setTypeface(mTypeface);
				} else if (view instanceof Button) {
					((Button) view).setTypeface(mTypeface);
				} else if (view instanceof RadioButton) {
					((RadioButton) view).setTypeface(mTypeface);
				}
				setGlobalFont(v);
			}
		}
	}

	////////////NETWORK - (S) ///////////////////
	public void callNetwork(String cmd, HashMap<String, String> query, ArrayList<File> files) {
		// The check and set make a second call while a request is open a no-op; it is dropped, not
		// queued. Tapping login twice, for example, sends one request.
		if (!isNetwork) {
			isNetwork = true;
			callNetwork(CommonGlobal.HOST, cmd, query, files);
		}
	}

	public void callNetwork(String cmd, HashMap<String, String> query) {
		if (!isNetwork) {
			isNetwork = true;
			callNetwork(CommonGlobal.HOST, cmd, query);
		}
	}

	public void callNetwork(String cmd, String json) {
		if (!isNetwork) {
			isNetwork = true;
			callNetwork(CommonGlobal.HOST, cmd, json);
		}
	}

	/**
	 * The login button validates the input and sends it to CommonGlobal.LOGIN, so the reply
	 * arrives in successListener with that cmd. The dialog stays open after sending. The other two
	 * buttons open their screens and dismiss it.
	 */
	public void callLoginDialog() {
		login_dialog = new LoginDialog(aq.getContext());
		login_dialog.onOnSetItemClickListener(new LoginDialog.ListViewDialogSelectListener() {

			@Override
			public void onSetOnItemClickListener(int position) {
				switch (position) {
				case R.id.btn_login:
					String id = login_dialog.edit_id.getText().toString();
					String pass = login_dialog.edit_pass.getText().toString();

					// The empty check runs before the email check, so a blank id shows the
					// input-null notice and never the email notice. Both checks return early with
					// the dialog still open.
					if (StringUtil.isEmpty(id) || StringUtil.isEmpty(pass)) {
						ToastUtil.show(aq.getContext(), getString(R.string.notice_input_null));
						return;
					} else if (!BaseUtil.isEmail(id)) {
						ToastUtil.show(aq.getContext(), getString(R.string.notice_input_email));
						return;
					} else {
						HashMap<String, String> query = new HashMap<>();
						query.put("userid", id);
						query.put("passwd", pass);
						// The device id is read from shared preferences under the DEVICE_ID key.
						query.put("device_id",
								SharePrefUtil.getValue(aq.getContext(), CommonGlobal.DEVICE_ID));
						callNetwork(CommonGlobal.LOGIN, query);
					}
					break;
				case R.id.btn_new:
					startActivity(new Intent(aq.getContext(), SignUpView.class));
					login_dialog.dismiss();
					break;
				case R.id.btn_repass:
					startActivity(new Intent(aq.getContext(), RePassView.class));
					login_dialog.dismiss();
					break;
				}
			}
		});
		login_dialog.show();

	}

	/**
	 * An empty json string sends a GET to server + cmd. Any other string sends a POST whose single
	 * form field JSONDATA carries the URL-encoded json.
	 */
	public void callNetwork(final String server, final String cmd, final String json) {
		if (isLoading) {
			// The dialog is started through runOnUiThread, so callers need not be on the main
			// thread.
			runOnUiThread(new Runnable() {
				public void run() {
					startLoadingDialog();
				}
			});
		}
		RequestQueue mRequestQueue = MyVolley.getRequestQueue(this);
		int method = StringUtil.isEmpty(json) ? Request.Method.GET : Request.Method.POST;

		StringRequest stringRequest = new StringRequest(method, server + cmd, returnSuccess(cmd),
				returnError(cmd)) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				HashMap<String, String> param = null;
				try {
					param = new HashMap<String, String>();
					// Java always supports UTF-8, so the catch is not reached in practice. If it
					// were, param would already be an empty map.
					param.put("JSONDATA", URLEncoder.encode(json, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				return param;
			};
		};
		// The first try waits 30000 ms, and one retry is allowed. With multiplier 1.0, Volley
		// doubles the timeout for the retry to 60 s, so about 90 s can pass before the error
		// listener runs.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
		mRequestQueue.add(stringRequest);
	}

	public void callNetwork(final String server, final String cmd,
			final HashMap<String, String> query) {
		if (isLoading) {
			runOnUiThread(new Runnable() {
				public void run() {
					startLoadingDialog();
				}
			});
		}
		RequestQueue mRequestQueue = MyVolley.getRequestQueue(this);

		// Always a POST. The caller's query map is handed to Volley as the form fields.
		StringRequest stringRequest = new StringRequest(Request.Method.POST, server + cmd,
				returnSuccess(cmd), returnError(cmd)) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return query;
			};
		};
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
		mRequestQueue.add(stringRequest);
	}

	/**
	 * isNetwork is cleared before successListener runs, so the listener can start the next
	 * request. An exception thrown by the subclass is logged together with the raw response and
	 * then swallowed.
	 */
	private Response.Listener<String> returnSuccess(final String cmd) {
		return new Response.Listener<String>() {
			public void onResponse(String response) {
				isNetwork = false;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						stopLoadingDialog();
					}
				});

				try {
					LogUtil.e("RESULT", response);
					successListener(response, cmd);
				} catch (Exception e) {
					LogUtil.e("response", response);
					e.printStackTrace();
				}
			}
		};
	}

	/**
	 * The Volley error's text form is passed as the result, together with the cmd that failed.
	 */
	private Response.ErrorListener returnError(final String cmd) {
		return new Response.ErrorListener() {
			public void onErrorResponse(VolleyError error) {
				isNetwork = false;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						stopLoadingDialog();
					}
				});
				LogUtil.e("RESULT", error.toString());
				errorListener(error.toString(), cmd);
			}
		};
	}

	/**
	 * The argument order matters, because doInBackground reads its params by index: 0 is the host,
	 * 1 is cmd, 2 is the query map and 3 is the file list.
	 */
	public void callNetwork(String host, String cmd, HashMap<String, String> query,
			ArrayList<File> files) {
		new UploadTask().execute(host, cmd, query, files);
	}

	/**
	 * The result is a two-element array holding cmd and the response body, or cmd and null when no
	 * body was obtained.
	 */
	private class UploadTask extends AsyncTask<Object, Void, String[]> {
		@Override
		protected void onPreExecute() {
			// onPreExecute already runs on the main thread, so the dialog is started directly.
			if (isLoading) {
				startLoadingDialog();
			}
		}

		@Override
		protected void onPostExecute(String[] result) {
			isNetwork = false;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					stopLoadingDialog();
				}
			});
			try {
				// doInBackground returns null when the post fails or brings no body.
				if (result[1] != null) {
					// The body is URL-decoded before delivery, so a '+' in it reaches
					// successListener as a space.
					String decoded = URLDecoder.decode(result[1], "UTF-8");
					LogUtil.e("RESULT", decoded);
					successListener(decoded, result[0]);
				} else {
					// A failed upload reports a fixed error text as the result, with the cmd as
					// the code.
					errorListener("에러발생", result[0]);
				}

			} catch (Exception e) {
				LogUtil.e("response", result[1]);
				e.printStackTrace();
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		protected String[] doInBackground(Object... params) {
			try {
				HttpClient httpclient = new DefaultHttpClient();
				// The target is host + cmd, for example HOST +
				// "/api/api_profile_image_update.php".
				HttpPost httppost = new HttpPost((String) params[0] + (String) params[1]);
				HttpEntity resEntity;
				HttpResponse response = null;

				MultipartEntityBuilder builder = MultipartEntityBuilder.create();

				ArrayList<File> files = (ArrayList<File>) params[3];
				// Entries that are null or not on disk are skipped. Each kept file is added under
				// the same part name, image[].
				for (File file : files) {
					if (file != null && file.exists()) {
						FileBody fileBody = new FileBody(file);
						builder.addPart("image[]", fileBody);
					}
				}
				HashMap<String, String> mParam = (HashMap<String, String>) params[2];
				Set<String> key = mParam.keySet();
				for (String oKey : key) {
					// Each text value is URL-encoded before it becomes a part, so "a b" is sent as
					// "a+b".
					builder.addPart(oKey,
							new StringBody(URLEncoder.encode(mParam.get(oKey), "UTF-8")));
				}

				httppost.setEntity(builder.build());

				try {
					// An IOException here leaves response null, and the method then returns the
					// null-body result.
					response = httpclient.execute(httppost);
				} catch (IOException e) {
					e.printStackTrace();
				}
				resEntity = response != null ? response.getEntity() : null;
				if (resEntity != null) {
					return new String[] { (String) params[1], EntityUtils.toString(resEntity) };
				} else {
					LogUtil.e("RESULT", "NULL");
					return new String[] { (String) params[1], null };
				}

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			// This is reached after any of the caught exceptions. The null body makes
			// onPostExecute call errorListener.
			return new String[] { (String) params[1], null };
		}
	}

	////////////NETWORK - (E) ///////////////////

	////////////CLOSE APP - (S) ///////////////////
	boolean isCloseApp = false;

	/**
	 * The first call shows a notice, arms isCloseApp and posts a reset 1500 ms later. A second
	 * call before the reset runs finishes the activity. A second call after 1.5 s only shows the
	 * notice again.
	 */
	public void closeApp() {
		final Runnable noti = new Runnable() {
			@Override
			public void run() {
				isCloseApp = false;
			}
		};

		if (!isCloseApp) {
			ToastUtil.show(aq.getContext(), "뒤로 버튼을 한번 더 누르면 앱이 종료 됩니다.");
			isCloseApp = true;
			handler.postDelayed(noti, 1500);
		} else {
			handler.removeCallbacks(noti);
			isCloseApp = false;
			finish();
		}
	}
	////////////CLOSE APP - (E) ///////////////////

	@Override
	public void onDestroy() {
		// Bitmaps are recycled before super.onDestroy. setGlobalBitmap inspects only the direct
		// children of the decor view and does not recurse.
		setGlobalBitmap(((Activity) aq.getContext()).getWindow().getDecorView());
		super.onDestroy();
	}

	/**
	 * Bitmap 객체 메모리 해제
	 */
	private void setGlobalBitmap(View view) {
		if (view != null && view instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) view;
			int vgCnt = vg.getChildCount();
			for (int i = 0; i < vgCnt; i++) {
				View v = vg.getChildAt(i);

				if (v instanceof ImageView) {
					ImageView imageView = (ImageView) v;
					((BitmapDrawable) imageView.getDrawable()).getBitmap().recycle();
				} else if (v instanceof CImageView) {
					CImageView imageView = (CImageView) v;
					((BitmapDrawable) imageView.getDrawable()).getBitmap().recycle();
				}
			}
		}
	}
}
