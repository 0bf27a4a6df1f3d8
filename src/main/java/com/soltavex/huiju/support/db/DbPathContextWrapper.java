/*
 * Redirects a Context's database files into one fixed directory. getDatabasePath joins that
 * directory and the file name, creating missing parent folders. Both openOrCreateDatabase
 * overrides open through that path, so SQLite code given this wrapper reads and writes there.
 */
package com.soltavex.huiju.support.db;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

class DbPathContextWrapper extends ContextWrapper {
    private String dirPath;
    public DbPathContextWrapper(Context base, String path) {
        super(base);
        dirPath = path;
    }

    @Override
    public File getDatabasePath(String name) {
    	// Plain string join: dirPath "/data/x/db" and name "a.db" give /data/x/db/a.db. The mode
    	// argument of both open overloads is not used.
    	File db = new File(dirPath + File.separator + name);
    	if(!db.getParentFile().exists())
    		db.getParentFile().mkdirs();
        return db;
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), factory);
    }
    
    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name).getAbsolutePath(), factory, errorHandler);
    }   
}
