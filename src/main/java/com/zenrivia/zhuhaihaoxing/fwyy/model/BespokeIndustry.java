package com.zenrivia.zhuhaihaoxing.fwyy.model;

/**
 * 预约业务 (one business that can be booked)
 */
public class BespokeIndustry {

	private String code;// 业务编码
	private String name;// 业务名称
	private String attention;// 注意事项

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAttention() {
		return attention;
	}
}
