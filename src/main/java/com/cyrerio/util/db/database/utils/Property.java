package com.cyrerio.util.db.database.utils;

/**
 * 数据库表的一个字段（主键Id也是字段）
 */
public class Property {
}
