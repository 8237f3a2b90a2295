/*
 * A passenger record that is Serializable, so it can pass between screens, and is built from
 * PersonDb rows. equals and hashCode compare all three fields as text, so list lookups match by
 * value.
 */
package com.tordalix.ZHHX.air.bean;

import java.io.Serializable;

/** A ticket holder: name and identity document (type code, number); equal holders have all three the same. */
public class PersonBean implements Serializable {
	private String Name;
	private String CodeType;
	private String CodeNum;

	public String getName() {
		return Name;
	}

	public void setName(String Name) {
		this.Name = Name;
	}

	public String getCodeType() {
		return CodeType;
	}

	public void setCodeType(String CodeType) {
		this.CodeType = CodeType;
	}

	public String getCodeNum() {
		return CodeNum;
	}

	public void setCodeNum(String CodeNum) {
		this.CodeNum = CodeNum;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof PersonBean)) {
			return false;
		}
		PersonBean p = (PersonBean) o;
		// String.valueOf turns null into "null", so two null fields count as equal, as do a null
		// field and one holding that text.
		return String.valueOf(Name).equals(String.valueOf(p.Name)) && String.valueOf(CodeType).equals(String.valueOf(p.CodeType))
				&& String.valueOf(CodeNum).equals(String.valueOf(p.CodeNum));
	}

	@Override
	public int hashCode() {
		// String concatenation also writes null as "null", so equal beans give equal hashes.
		return (String.valueOf(Name) + CodeType + CodeNum).hashCode();
	}
}
