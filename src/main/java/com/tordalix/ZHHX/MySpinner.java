/*
 * Spinner that replaces the default popup with a SelectDialog showing the my_spinner layout: a
 * label set from text and a ListView bound to the same adapter. Picking a row sets the spinner's
 * selection and dismisses the dialog. The static dialog field is shared by every instance and
 * refers to the dialog shown most recently.
 */
package com.tordalix.ZHHX;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class MySpinner extends Spinner implements AdapterView.OnItemClickListener
{
	private BaseAdapter adapter;
	private ArrayList<HashMap<String, String>> list;
	public String text;
	/**
	 * Being static, opening any spinner replaces the reference for all instances.
	 */
	public static SelectDialog dialog = null;

	public MySpinner(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public boolean performClick()
	{
		// 绑定自定义my_spinner布局
		Context context = this.getContext();
		View view = LayoutInflater.from(this.getContext()).inflate(R.layout.my_spinner, null);

		// 标题
		TextView tv = (TextView) view.findViewById(R.id.label);
		tv.setText(text);
		// 列表
		ListView listview = (ListView) view.findViewById(R.id.formcustomspinner_list);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
		final SelectDialog shown = new SelectDialog(context, R.style.dialog);
		dialog = shown;
		shown.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface d)
			{
				// Clears the shared reference only if it still points to this dialog, so a newer
				// dialog that replaced it stays referenced.
				if (dialog == shown)
				{
					dialog = null;
				}
			}
		});
		// 设置全屏
		ViewGroup.LayoutParams l = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);

		// 用户如果移出对话框，对话框消失
		dialog.setCanceledOnTouchOutside(true);
		// The dialog is shown before its content view is added.
		dialog.show();
		dialog.addContentView(view, l);
		return true;
	}

	@Override
	public void setAdapter(SpinnerAdapter adapter)
	{
		// Only BaseAdapter instances are accepted; any other SpinnerAdapter fails this cast with a
		// ClassCastException.
		this.adapter = (BaseAdapter) adapter; // 记录adapter，用于在列表选择对话框中使用
		super.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id)
	{
		// Sets the selection from the dialog's list position, then closes the dialog and clears
		// the shared reference.
		this.setSelection(position);
		if (dialog != null)
		{
			dialog.dismiss();
			dialog = null;
		}
	}

	public ArrayList<HashMap<String,String>> getList() {
		return list;
	}

	public void setList(ArrayList<HashMap<String,String>> list) {
		this.list = list;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	

}
