/*
 * Fills the one-to-many fields of an entity from SQLite through reflection. loadOneToMany reads
 * the owner's key and queries the item table for rows whose annotated column equals that key. Each
 * row becomes a new item whose fields are matched to cursor columns by annotation or by field
 * name. The list is then either handed to a lazy loader already sitting in the field or stored in
 * the field directly.
 */
package com.cyrerio.util.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyrerio.util.db.database.OneToManyLazyLoader;
import com.cyrerio.util.db.database.annotate.Id;
import com.cyrerio.util.db.database.annotate.OneToMany;
import com.cyrerio.util.db.database.annotate.Property;
import com.cyrerio.util.db.database.annotate.Table;
import com.cyrerio.util.db.database.annotate.Transient;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 按注解读写实体的数据库
 */
public class DB {
	/**
	 * The caller owns this database: queries run on it, and nothing here ever closes it.
	 */
	private final SQLiteDatabase db;

	public DB(SQLiteDatabase db) {
		this.db = db;
	}

	/**
	 * 加载owner的一对多关联：owner里每个以listItemClazz为元素、标了@OneToMany的字段，
	 * 取listItemClazz的表中manyColumn等于owner主键的行。字段是OneToManyLazyLoader时交给它的setList，
	 * 是List时直接赋值。
	 */
	@SuppressWarnings("unchecked")
	public <O, M> O loadOneToMany(O owner, Class<O> ownerClazz, Class<M> listItemClazz) {
		try {
			// The key is compared as text, so an int key 5 is bound as "5" in the selection
			// argument.
			Object id = idField(ownerClazz).get(owner);
			for (Field field : ownerClazz.getDeclaredFields()) {
				OneToMany oneToMany = field.getAnnotation(OneToMany.class);
				// Only fields whose last generic argument is exactly listItemClazz are filled. A
				// raw List field gets null from itemType and is skipped.
				if (oneToMany == null || itemType(field) != listItemClazz) {
					continue;
				}
				List<M> list = findAll(listItemClazz, oneToMany.manyColumn(), String.valueOf(id));
				field.setAccessible(true);
				Object value = field.get(owner);
				// A loader already in the field keeps its identity and only receives the list; a
				// null field of List type is simply assigned.
				if (value instanceof OneToManyLazyLoader) {
					((OneToManyLazyLoader<O, M>) value).setList(list);
				} else if (List.class.isAssignableFrom(field.getType())) {
					field.set(owner, list);
				}
			}
		} catch (Exception e) {
			// Reflection and query failures are rethrown unchecked, and fields filled before the
			// failure stay filled.
			throw new RuntimeException(e);
		}
		return owner;
	}

	private <M> List<M> findAll(Class<M> clazz, String column, String value) throws Exception {
		List<M> list = new ArrayList<M>();
		Table table = clazz.getAnnotation(Table.class);
		// Without @Table, the class's simple name is used as the table name.
		String tableName = table != null ? table.name() : clazz.getSimpleName();
		// Passing null for the columns selects every column. The value is bound as an argument,
		// while the column name is joined into the clause text.
		Cursor cursor = db.query(tableName, null, column + "=?", new String[] { value }, null, null, null);
		try {
			while (cursor.moveToNext()) {
				// Each item class needs a no-argument constructor that newInstance can call.
				M item = clazz.newInstance();
				for (Field field : clazz.getDeclaredFields()) {
					if (Modifier.isStatic(field.getModifiers()) || field.getAnnotation(Transient.class) != null
							|| field.getAnnotation(OneToMany.class) != null) {
						continue;
					}
					int index = cursor.getColumnIndex(columnName(field));
					// A column that is missing from the result or holds NULL leaves the field at
					// its constructor default.
					if (index < 0 || cursor.isNull(index)) {
						continue;
					}
					field.setAccessible(true);
					Class<?> type = field.getType();
					// Only these primitive, boxed and String types are read; a field of any other
					// type is left untouched.
					if (type == int.class || type == Integer.class) {
						field.set(item, cursor.getInt(index));
					} else if (type == long.class || type == Long.class) {
						field.set(item, cursor.getLong(index));
					} else if (type == float.class || type == Float.class) {
						field.set(item, cursor.getFloat(index));
					} else if (type == double.class || type == Double.class) {
						field.set(item, cursor.getDouble(index));
					} else if (type == boolean.class || type == Boolean.class) {
						// Booleans are stored as integers, so any non-zero value reads as true.
						field.set(item, cursor.getInt(index) != 0);
					} else if (type == String.class) {
						field.set(item, cursor.getString(index));
					}
				}
				list.add(item);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/** 主键字段：标了@Id的字段，没有时用名为id或_id的字段 */
	private static Field idField(Class<?> clazz) throws NoSuchFieldException {
		Field byName = null;
		for (Field field : clazz.getDeclaredFields()) {
			// An @Id field is returned as soon as it is seen. Without one, the last field named id
			// or _id is used.
			if (field.getAnnotation(Id.class) != null) {
				field.setAccessible(true);
				return field;
			}
			if ("id".equals(field.getName()) || "_id".equals(field.getName())) {
				byName = field;
			}
		}
		if (byName == null) {
			throw new NoSuchFieldException(clazz.getName() + " 没有主键");
		}
		byName.setAccessible(true);
		return byName;
	}

	private static String columnName(Field field) {
		Property property = field.getAnnotation(Property.class);
		// An empty column attribute falls through to the next rule, giving the order Property
		// column, then Id column, then field name.
		if (property != null && property.column().length() > 0) {
			return property.column();
		}
		Id id = field.getAnnotation(Id.class);
		if (id != null && id.column().length() > 0) {
			return id.column();
		}
		return field.getName();
	}

	/** 字段泛型里的元素类型（最后一个类型参数） */
	private static Type itemType(Field field) {
		Type type = field.getGenericType();
		if (type instanceof ParameterizedType) {
			Type[] args = ((ParameterizedType) type).getActualTypeArguments();
			// The last type argument is taken, so List<M> gives M.
			return args[args.length - 1];
		}
		return null;
	}
}
