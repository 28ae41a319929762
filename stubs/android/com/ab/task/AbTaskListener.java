/*
 * Stand-in for the andbase framework's task listener: only the members this app calls.
 */
package com.ab.task;

/**
 * get()在后台线程执行，之后update()在UI线程执行
 */
public interface AbTaskListener {

	void get();

	void update();
}
