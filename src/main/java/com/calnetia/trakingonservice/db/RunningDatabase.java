package com.calnetia.trakingonservice.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

@Database(entities = {RunOffline.class}, version = 1, exportSchema = false)
public abstract class RunningDatabase extends RoomDatabase {

    public abstract RunDAO getRunDao();
}
