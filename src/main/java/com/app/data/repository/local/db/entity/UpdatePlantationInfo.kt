/*
 * Update payload for a registration, whose update_date defaults to the construction-time date
 * formatted "dd MMM yyyy".
 */
package com.app.data.repository.local.db.entity

import com.app.extension.formatDate
import java.util.Date

class UpdatePlantationInfo(
    val regId: Int,
    val mobileNumber: String,
    val filePath: String,
    val update_date: String = Date().formatDate("dd MMM yyyy"))
