package com.lanmevel.sunmobile.entity;

import java.io.Serializable;

/**
 * 积分规则的一项。
 */
public class MyIntegartionRule implements Serializable {


}
