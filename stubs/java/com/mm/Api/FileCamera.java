// Stand-in for the video player SDK (com.mm): a local recording file as a play source.
package com.mm.Api;

public class FileCamera extends Camera {

	private String filePath;

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	@Override
	public String getSource() {
		return filePath;
	}
}
