/*
 * Describes one patch file to process: its kind, which is fixed at construction, its file path and
 * name, and whether progress should be reported to the Hotfix callback. It also holds progress
 * counters and a timestamp for callers.
 */
package com.zenmerel.boan.sdk;

public class PatchTask {

	public enum PatchFileType {
		BODY,
		DEL_LIST,
	}

	private PatchFileType type;
	/**
	 * Defaults to false, so PatchUnzipTask and deleteOldResources report no progress unless a
	 * caller turns it on.
	 */
	private boolean showProgress = false;
	private int current;
	private int total;
	private String path;
	private long timeStamp;
	private String name;

	public long getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}

	public PatchFileType getType() {
		return type;
	}


	public boolean isShowProgress() {
		return showProgress;
	}

	public void setShowProgress(boolean showProgress) {
		this.showProgress = showProgress;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getCurrent() {
		return current;
	}

	public void setCurrent(int current) {
		this.current = current;
	}

	public PatchTask(PatchFileType type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
