package com.calnetia.trakingonservice.repositories

import com.calnetia.trakingonservice.db.RunDAO
import javax.inject.Inject

class MainRepository @Inject constructor(
    val runDao: RunDAO
)
