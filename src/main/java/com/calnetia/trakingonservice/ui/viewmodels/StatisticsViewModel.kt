/*
 * A ViewModel whose only content is the MainRepository passed in.
 */
package com.calnetia.trakingonservice.ui.viewmodels

import androidx.lifecycle.ViewModel
import com.calnetia.trakingonservice.repositories.MainRepository

class StatisticsViewModel(
    val mainRepository: MainRepository
) : ViewModel()
