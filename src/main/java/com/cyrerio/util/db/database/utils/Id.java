package com.cyrerio.util.db.database.utils;

/**
 * 数据库表主键
 */
public class Id extends Property {
}
