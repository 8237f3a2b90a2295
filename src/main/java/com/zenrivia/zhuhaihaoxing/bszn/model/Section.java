/*
 * Plain mutable bean for one column node: an ID, a parent ID that links nodes into a tree, a name,
 * a status, a custom path, a hit count, a description, a type and a sort position. Each field has
 * a matching getter and setter with no validation or defaults.
 */
package com.zenrivia.zhuhaihaoxing.bszn.model;

public class Section {
	private String nodeId;// 栏目ID
	private String paranNodeId;// 上级栏目ID
	private String nodeName;// 栏目名字
	private Integer nodeStatus;// 栏目状态
	private String URL;// 自定义路径
	/**
	 * The number fields use Integer, so each stays null until it is set; callers that unbox into
	 * int must check for null first.
	 */
	private Integer hitCount;
	private String memo;// 栏目描述
	private Integer nodeType;// 栏目类型
	private Integer nodeSort;// 排序位置

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public String getParanNodeId() {
		return paranNodeId;
	}

	public void setParanNodeId(String paranNodeId) {
		this.paranNodeId = paranNodeId;
	}

	public String getNodeName() {
		return nodeName;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	public Integer getNodeStatus() {
		return nodeStatus;
	}

	public void setNodeStatus(Integer nodeStatus) {
		this.nodeStatus = nodeStatus;
	}

	public String getURL() {
		return URL;
	}

	/**
	 * The parameter name differs from the field only in case, so the assignment needs no this
	 * qualifier.
	 */
	public void setURL(String uRL) {
		URL = uRL;
	}

	public Integer getHitCount() {
		return hitCount;
	}

	public void setHitCount(Integer hitCount) {
		this.hitCount = hitCount;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public Integer getNodeType() {
		return nodeType;
	}

	public void setNodeType(Integer nodeType) {
		this.nodeType = nodeType;
	}

	public Integer getNodeSort() {
		return nodeSort;
	}

	public void setNodeSort(Integer nodeSort) {
		this.nodeSort = nodeSort;
	}
}
