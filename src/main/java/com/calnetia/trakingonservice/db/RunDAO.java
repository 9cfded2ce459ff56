package com.calnetia.trakingonservice.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface RunDAO {

    @Insert
    void insertOffline(RunOffline run);

    @Query("SELECT * FROM run_offline ORDER BY id")
    List<RunOffline> getAllOffline();

    @Delete
    void deleteOffline(List<RunOffline> runs);
}
