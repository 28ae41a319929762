package com.lanmevel.sunmobile.entity;

import java.io.Serializable;

/**
 * 调研问卷
 */
public class SurveyObj implements Serializable {

}
