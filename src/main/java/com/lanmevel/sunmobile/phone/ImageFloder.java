/*
 * A serializable record of one image folder, built by ImageDirActivity's scan and passed as an
 * Intent extra to ImageListActivity.
 */
package com.lanmevel.sunmobile.phone;

import java.io.Serializable;

/**
 * 相册中的一个图片文件夹：路径、第一张图片和图片数。
 */
public class ImageFloder implements Serializable {

	/**
	 * Fixed, so an ImageFloder serialized into an Intent can be read back as the same class.
	 */
	private static final long serialVersionUID = 1L;

	/** 文件夹的路径 */
	private String dir;
	/** 第一张图片的路径 */
	private String firstImagePath;
	/** 图片的数量 */
	private int count;

	public String getDir() {
		return dir;
	}

	public void setDir(String dir) {
		this.dir = dir;
	}

	/** 文件夹名，即路径的最后一段 */
	public String getName() {
		// For example, "/storage/emulated/0/DCIM/Camera" gives "Camera"; a path with no slash is
		// returned whole.
		return dir.substring(dir.lastIndexOf("/") + 1);
	}

	public String getFirstImagePath() {
		return firstImagePath;
	}

	public void setFirstImagePath(String firstImagePath) {
		this.firstImagePath = firstImagePath;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
