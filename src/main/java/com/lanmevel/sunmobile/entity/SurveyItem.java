package com.lanmevel.sunmobile.entity;

import java.io.Serializable;

/**
 * 调研问卷的题目
 */
public class SurveyItem implements Serializable {

}
