/*
 * Builds a form from the intent: the "title" extra, or else a heading chosen by whether a person
 * is being edited, plus a certificate-type spinner filled from AirUtils.initCodeType. saveClick
 * checks the trimmed name and number. It then builds a new PersonBean, saves it through PersonDb
 * (passing the old name when editing) and hands it back to the caller before finishing.
 */
package com.tordalix.ZHHX.air.person;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.tordalix.ZHHX.M1Activity;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.air.bean.PersonBean;
import com.tordalix.ZHHX.air.db.PersonDb;
import com.tordalix.ZHHX.utils.AirUtils;
import com.tordalix.ZHHX.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Adds a ticket holder (extras title, optional name) or edits one (extra person) in PersonDb, then
 * returns result 1 with extra bean.
 */
public class AirNewPersonActivity extends M1Activity {
	private EditText editName, editCode;
	private Spinner spinnerType;
	/**
	 * The holder being edited, or null when adding; its name is passed to PersonDb.save alongside
	 * the new bean.
	 */
	private PersonBean person;
	/**
	 * Certificate types, each map with a display "name" and a stored "value"; spinner position i
	 * corresponds to types.get(i).
	 */
	private ArrayList<HashMap<String, String>> types;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.air_new_person);
		person = (PersonBean) getIntent().getSerializableExtra("person");
		String title = getIntent().getStringExtra("title");
		((TextView) findViewById(R.id.text_title)).setText(title != null ? title : person != null ? "修改取票人" : "添加取票人");
		editName = (EditText) findViewById(R.id.edit_name);
		editCode = (EditText) findViewById(R.id.edit_code_num);
		spinnerType = (Spinner) findViewById(R.id.spinner_code_type);
		types = AirUtils.initCodeType();
		ArrayList<String> names = new ArrayList<String>();
		for (HashMap<String, String> t : types) {
			names.add(t.get("name"));
		}
		spinnerType.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, names));
		// The preset name is applied first, so when a person is also given, the person's name
		// overwrites it.
		if (getIntent().getStringExtra("name") != null) {
			editName.setText(getIntent().getStringExtra("name"));
		}
		if (person != null) {
			editName.setText(person.getName());
			editCode.setText(person.getCodeNum());
			// Every match sets the selection, so with duplicate values the last one wins; no match
			// leaves the spinner's default selection.
			for (int i = 0; i < types.size(); i++) {
				if (types.get(i).get("value").equals(person.getCodeType())) {
					spinnerType.setSelection(i);
				}
			}
		}
	}

	public void saveClick(View v) {
		String name = editName.getText().toString().trim();
		String code = editCode.getText().toString().trim();
		// Both fields are trimmed first, so whitespace-only input counts as empty and stops the
		// save with a toast.
		if (name.equals("")) {
			ToastUtil.show(context, "请输入姓名");
			return;
		}
		if (code.equals("")) {
			ToastUtil.show(context, "请输入证件号码");
			return;
		}
		int type = spinnerType.getSelectedItemPosition();
		PersonBean bean = new PersonBean();
		bean.setName(name);
		// With nothing selected (INVALID_POSITION) the first type is used; otherwise position 2,
		// for example, stores types.get(2).get("value").
		bean.setCodeType(types.get(type == AdapterView.INVALID_POSITION ? 0 : type).get("value"));
		bean.setCodeNum(code);
		PersonDb db = new PersonDb(context);
		// Editing passes the previous name with the new bean; adding passes null.
		db.save(bean, person != null ? person.getName() : null);
		db.close();
		Intent data = new Intent();
		data.putExtra("bean", bean);
		// The caller reads result code 1 and the "bean" extra, which is the fresh bean built here,
		// not the edited person object.
		setResult(1, data);
		finish();
	}
}
