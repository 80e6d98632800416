/*
 * Supplies the main pager's three pages. Each page's fragment is chosen by the value
 * CommonGlobal.MENU_CONTENT_TYPE holds for its position: 0 gives ContentsMain, 1 gives GoodsMain
 * and 2 gives FavoMain. The first two get that position and its first category as arguments.
 * getItemPosition returns POSITION_NONE, so after notifyDataSetChanged the pager treats every page
 * as changed.
 */
package kr.co.torderen.newmonk.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import kr.co.torderen.newmonk.common.CommonGlobal;
import kr.co.torderen.newmonk.fragment.ContentsMain;
import kr.co.torderen.newmonk.fragment.FavoMain;
import kr.co.torderen.newmonk.fragment.GoodsMain;

public class MainAdapter extends FragmentPagerAdapter {

	Fragment currentFragment;
    public MainAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Positions outside 0 to 2 return null.
     */
    @Override
    public Fragment getItem(int position) {
       //각 페이지마다 fragment객체생성 
    	
    	if (position < 0 || 3 <= position)
            return null;
    	
    	Bundle args = new Bundle();
    	
    	// The position indexes both MENU_CONTENT_TYPE and the rows of
    	// CONTENT_CATEGORY_SERVER_SENDING_TYPE, whose column 0 becomes the page's category
    	// argument.
    	switch(CommonGlobal.MENU_CONTENT_TYPE[position]) {
    	case 0:
    		
        	currentFragment = new ContentsMain();
        	args.putString("category", CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[position][0]);
        	args.putInt("main_menu_position", position);
        	currentFragment.setArguments(args);
        	return currentFragment;
        	
        case 1:

        	currentFragment = new GoodsMain();
        	args.putString("category", CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[position][0]);
        	args.putInt("main_menu_position", position);
        	currentFragment.setArguments(args);  
        	return currentFragment;
    		
        case 2:
        	
        	currentFragment = new FavoMain();
        	return currentFragment;
        	
    	}
		return currentFragment;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public int getItemPosition(Object object)
    {
        return POSITION_NONE;
    }
    
}
