/*
 * Stand-in for the andbase framework's task item: only the members this app calls.
 */
package com.ab.task;

/**
 * 一个后台任务
 */
public class AbTaskItem {
	AbTaskListener listener;

	public void setListener(AbTaskListener listener) {
		this.listener = listener;
	}
}
