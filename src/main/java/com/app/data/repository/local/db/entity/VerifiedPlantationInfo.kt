/*
 * Verification payload that defaults verifiyStatus to 1 and verified_date to today as
 * "yyyy-MM-dd", unlike the "dd MMM yyyy" of the update payloads.
 */
package com.app.data.repository.local.db.entity

import com.app.extension.formatDate
import java.util.Date

class VerifiedPlantationInfo(
    val regId: Int,
    val districtCd: String,
    val mobileNumber: String,
    val filePath: String,
    val verifier_comment: String,
    val verifier_lat_long: String,
    val verifiyStatus: Int = 1,
    val verified_date: String = Date().formatDate("yyyy-MM-dd"))
