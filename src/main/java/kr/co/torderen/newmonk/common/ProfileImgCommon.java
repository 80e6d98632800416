/*
 * Abstract activity base that lets the user set a profile image from the gallery or the camera,
 * crops it with an external crop activity, shrinks the result under a size limit and hands the
 * file and bitmap to subclass hooks. A choice in showSelectPic leads to selectAlbum or
 * selectCamera, whose results reach onActivityResult. Either result goes through startCrop, and
 * the crop result is shrunk and passed to modifyBackground. mImageCaptureUri carries the camera
 * target between selectCamera and its result. img_file is the one working image and is deleted
 * when replaced, on delete and in onDestroy.
 */
package kr.co.torderen.newmonk.common;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.androidquery.AQuery;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import kr.co.torderen.newmonk.R;
import kr.co.torderen.newmonk.dialog.ProfileDialog;

public abstract class ProfileImgCommon extends BaseCommonActivity {
    /**
     * Request codes that onActivityResult switches on; CROP_FROM_CAMERA is used for crops of album
     * picks too, not only camera shots.
     */
    public static final int PICK_FROM_CAMERA = 0;
    public static final int PICK_FROM_ALBUM = 1;
    public static final int CROP_FROM_CAMERA = 2;

    /**
     * Must be set by selectCamera before the camera returns, because the PICK_FROM_CAMERA branch
     * crops whatever URI is stored here.
     */
    public Uri mImageCaptureUri;
    ProfileDialog mDialog;
    /**
     * Current processed image file; this activity deletes it when a new crop replaces it, in
     * selectDelete and in onDestroy.
     */
    public File img_file;


    /**
     * Last bitmap decoded from the processed file; modifyProfile displays it.
     */
    Bitmap photo;

    public void showSelectPic() {
        // The dialog is dismissed after any item callback, including ids that match none of the
        // three cases.
        mDialog = new ProfileDialog(this);
        mDialog.onOnSetItemClickListener(new ProfileDialog.ListViewDialogSelectListener() {

            @Override
            public void onSetOnItemClickListener(int setviewId) {
                switch (setviewId) {
                    case R.id.layout_album:
                        selectAlbum();
                        break;
                    case R.id.layout_camera:
                        selectCamera();
                        break;
                    case R.id.layout_delete:
                        selectDelete();
                        break;
                }
                mDialog.dismiss();
            }
        });

        mDialog.show();
    }

    public void selectAlbum() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            intent.putExtra(Intent.EXTRA_MIME_TYPES, types.toArray(new String[0]));

        startActivityForResult(Intent.createChooser(intent, null), PICK_FROM_ALBUM);
    }

    public void selectCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Each call makes a new name from the current time in milliseconds, for example
        // tmp_<millis>.png under the app's Pictures folder; the camera writes the full photo there
        // through a content URI.
        mImageCaptureUri = createSaveCropFile();

        intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
        startActivityForResult(intent, PICK_FROM_CAMERA);
    }

    /**
     * The working file is removed before the hook runs, so a deleteBackground override sees
     * img_file as null.
     */
    public void selectDelete() {
        if (img_file != null) {
            if (img_file.exists())
                img_file.delete();
            img_file = null;
        }
        deleteBackground();
    }

    private Uri createSaveCropFile() {
        String fileName = "tmp_" + String.valueOf(System.currentTimeMillis()) + ".png";
        // FileProvider.getUriForFile throws IllegalArgumentException if this authority matches no
        // declared provider or the file lies outside its configured paths.
        return FileProvider.getUriForFile(this, "kr.co.torderen.newmonk.fileprovider", new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName));
    }

    // 가장 최근에 수정된 이미지 파일 가져오기
    private File getImageFile(Uri uri) {

        // A null uri queries the whole external image table; sorting by DATE_MODIFIED descending
        // makes the first row the newest image, and an empty result returns null.
        String[] projection = {MediaStore.Images.Media.DATA};
        if (uri == null) {
            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }

        Cursor mImageCursor = getContentResolver().query(uri, projection, null, null, MediaStore.Images.Media.DATE_MODIFIED + " desc");
        if (mImageCursor != null && mImageCursor.getCount() >= 1) {
            int column_index = mImageCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            mImageCursor.moveToFirst();
            String path = mImageCursor.getString(column_index);

            if (mImageCursor != null)
                mImageCursor.close();

            return new File(path);
        }
        if (mImageCursor != null)
            mImageCursor.close();
        return null;
    }

    /*****
     * Copy
     *******/
    public static boolean copyFile(final File srcFile, final File destFile) {
        // Returns false when the source cannot be opened or any read or write fails; the input
        // stream is closed either way.
        boolean result = false;
        try {
            InputStream in = new FileInputStream(srcFile);
            try {
                result = copyToFile(in, destFile);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            result = false;
        }
        return result;
    }

    private static boolean copyToFile(InputStream inputStream, File destFile) {
        try {
            OutputStream out = new FileOutputStream(destFile);
            try {
                byte[] buffer = new byte[4096];
                int bytesRead;
                // read returns -1 only at end of stream, so a zero-byte read writes nothing and
                // the loop continues.
                while ((bytesRead = inputStream.read(buffer)) >= 0) {
                    out.write(buffer, 0, bytesRead);
                }
            } finally {
                out.close();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private File getExternalStorageTempStoreFilePath() {
        // A fixed name in the external cache folder, so every crop overwrites the same file and
        // the CROP_FROM_CAMERA branch can find it again by this path.
        File tempFile = new File(getExternalCacheDir(), "selected_temp_image.jpg");
        Log.e("TEST", tempFile.getPath() + "");
        return tempFile;
    }

    private void startCrop(Uri uri) {
        // With return-data false the crop activity writes into the EXTRA_OUTPUT file instead of
        // putting a bitmap in the result extras.
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setDataAndType(uri, "image/*");
        cropIntent.putExtra("scaleUpIfNeeded", true);
        cropIntent.putExtra("scale", "true");
        cropIntent.putExtra("return-data", false);
        cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.name());
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getExternalStorageTempStoreFilePath()));
        cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(cropIntent, CROP_FROM_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PICK_FROM_ALBUM: {
                    // A persisted grant keeps access to the picked document after this result; the
                    // platform throws SecurityException if the picker did not grant it as
                    // persistable.
                    Uri dataUri = data.getData();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                        getContentResolver().takePersistableUriPermission(dataUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    startCrop(dataUri);
                    break;
                }
                case PICK_FROM_CAMERA:
                    startCrop(mImageCaptureUri);
                    break;
                case CROP_FROM_CAMERA:
                    // A crop screen that returns no data has written to the output file it was given.
                    String path = data != null && data.getData() != null ? data.getData().getPath() : getExternalStorageTempStoreFilePath().getPath();
                    // Deletes the previous working file before it is replaced, unless the new crop
                    // was written over it.
                    if (img_file != null && !img_file.getPath().equals(path)) {
                        if (img_file.exists())
                            img_file.delete();
                    }
                    img_file = new File(path);

                    // 500KB 이하가 될 때까지 줄여서 다시 저장
                    while (img_file.length() > 512000L) {
                        // Each pass decodes the file at inSampleSize 2, halving width and height,
                        // then rewrites it as PNG at the same path. For example, an 800 KB crop of
                        // 2000x1500 becomes 1000x750 and is checked again against 512000 bytes
                        // (500 x 1024). A failed decode or write ends the loop early, leaving a
                        // file that may still be larger.
                        BitmapFactory.Options resample_option = new BitmapFactory.Options();
                        resample_option.inSampleSize = 2;
                        resample_option.inPurgeable = true;
                        resample_option.inDither = true;
                        photo = BitmapFactory.decodeFile(path, resample_option);
                        if (photo == null)
                            break;
                        OutputStream out = null;
                        try {
                            out = new FileOutputStream(img_file);
                            // PNG is lossless, so the quality value 100 has no effect; only the
                            // halving of pixels reduces the size.
                            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
                        } catch (Exception e) {
                            e.printStackTrace();
                            break;
                        } finally {
                            try {
                                out.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        img_file = new File(path);
                    }

                    // Full decode of the final file; the result may be null if decoding fails, and
                    // the hook receives it as is.
                    photo = BitmapFactory.decodeFile(path);
                    modifyBackground(img_file, photo);
                    break;
            }
        }

    }

    /**
     * Decodes at a quarter of each dimension, turns it upright using the EXIF orientation and
     * overwrites the file as PNG. Any exception is caught and ignored, leaving the file unchanged.
     * The PNG written carries no EXIF tag, so a second call finds normal orientation and does not
     * rotate again.
     */
    public void modifyRotation(Uri path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 4;
        options.inPurgeable = true;
        options.inDither = true;
        try {
            Bitmap bm = rotate(BitmapFactory.decodeFile(path.getPath(), options), exifOrientationToDegrees(new ExifInterface(path.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)));
            FileOutputStream outs = null;
            try {
                outs = new FileOutputStream(path.getPath());
                bm.compress(Bitmap.CompressFormat.PNG, 100, outs);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (outs != null) {
                    try {
                        outs.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        } catch (Exception e) {

        }
    }

    /**
     * Only the three pure rotations are mapped; normal, flipped, transposed or unknown values all
     * give 0.
     */
    public int exifOrientationToDegrees(int exifOrientation) {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        }
        return 0;
    }

    /**
     * Rotation about the center, with createBitmap fitting the bounds to the result, so 90 degrees
     * turns a 400x300 bitmap into 300x400. When a new bitmap is made the source is recycled, and
     * callers must not use it afterwards. On OutOfMemoryError the source is returned unrotated.
     */
    public Bitmap rotate(Bitmap src, int degree) {
        if (degree == 0 || src == null) {
            return src;
        }

        Matrix matrix = new Matrix();
        matrix.setRotate(degree, src.getWidth() / (float) 2,
                src.getHeight() / (float) 2);
        try {
            Bitmap dst = Bitmap.createBitmap(src, 0, 0, src.getWidth(),
                    src.getHeight(), matrix, true);
            if (src != dst) {
                src.recycle();
                src = dst;
            }
        } catch (OutOfMemoryError e) {
            return src;
        }
        return src;
    }

    public void modifyProfile() {
        aq.id(R.id.img_profile).image(photo);
    }

    public void deleteProfile() {
        aq.id(R.id.img_profile).image((Bitmap) null);
    }

    /**
     * This hook and the three below do nothing here and exist for subclasses to override; only
     * modifyBackground and deleteBackground are called from this class.
     */
    public void modifyBackground(File file, Bitmap bitmap) {
    }

    public void deleteBackground() {
    }

    public void addDiaryImg(String str, Bitmap bitmap) {
    }

    public void addStoryImg(File file, Bitmap bitmap) {
    }

    /**
     * The double-brace list is an anonymous LinkedList subclass; the unmodifiable wrapper makes
     * any add or remove throw UnsupportedOperationException.
     */
    public static final List<String> types = Collections.unmodifiableList(new LinkedList<String>() {
        {
            add("image/jpeg");
            add("image/jpg");
            add("image/png");
        }
    });

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the working image on destroy; the file's parent folder is left as it is.
        if (img_file != null) {
            if (img_file.exists())
                img_file.delete();
        }
    }

}
