/*
 * Holds one owner's one-to-many list and asks DB.loadOneToMany on the first getList call.
 */
package com.cyrerio.util.db.database;

import com.cyrerio.util.db.DB;

import java.util.ArrayList;
import java.util.List;

public class OneToManyLazyLoader<O,M> {
	Class<O> ownerClazz;
	Class<M> listItemClazz;
	List<M> entities;
	O ownerEntity;
	DB db;

	public OneToManyLazyLoader(O ownerEntity,Class<O> ownerClazz,
			Class<M> listItemclazz,DB db) {
		this.ownerEntity = ownerEntity;
		this.ownerClazz = ownerClazz;
		this.listItemClazz=listItemclazz;
		this.db=db;
	}

	public List<M> getList() {
		if (entities == null) {
			// The return value is not used, so entities changes only through setList.
			db.loadOneToMany(ownerEntity, ownerClazz, listItemClazz);
		}
		// Ensures getList never returns null.
		if (entities == null) {
			entities = new ArrayList<M>();
		}
		return entities;
	}

	public void setList(List<M> value) {
		this.entities = value;
	}

}
