/*
 * Holds a Context and a PopupWindow slot; getToolsView dismisses any current popup and then calls
 * initToolsView, which has an empty body and is protected so a subclass can override it.
 */
package com.renvefen.view;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

public class MyDialog {
	public Context con;
	public PopupWindow toolsview;
	View mytoolsview ;
	public MyDialog(Context con){
		this.con = con;
	}
	private void getToolsView(){
		if(toolsview != null){
			toolsview.dismiss();
			initToolsView();
		}else{
			initToolsView();
		}
		
	}
	protected void initToolsView() {
		
	}
	
}
