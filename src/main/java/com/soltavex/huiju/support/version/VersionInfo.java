/*
 * A plain holder filled through setters; every field stays null until set, and toString prints all
 * four.
 */
package com.soltavex.huiju.support.version;

/**
 * 服务器版本文件中的版本信息：版本号、安装包文件名、下载地址、更新说明
 */
public class VersionInfo {

	/**
	 * Kept as text, so any ordering between versions is left to the caller.
	 */
	private String version;
	private String name;
	private String url;
	private String updateInfo;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUpdateInfo() {
		return updateInfo;
	}

	public void setUpdateInfo(String updateInfo) {
		this.updateInfo = updateInfo;
	}

	@Override
	public String toString() {
		return "VersionInfo [version=" + version + ", name=" + name + ", url=" + url + ", updateInfo=" + updateInfo + "]";
	}
}
