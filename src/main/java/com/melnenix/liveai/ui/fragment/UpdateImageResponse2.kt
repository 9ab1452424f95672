/*
 * Typed response holder for the UpdateImageApi result wrapped in HttpData, as a ResponseClass.
 */
package com.melnenix.liveai.ui.fragment

import com.hjq.http.model.ResponseClass
import com.melnenix.liveai.http.api.UpdateImageApi
import com.melnenix.liveai.http.model.HttpData

class UpdateImageResponse2 : ResponseClass<HttpData<UpdateImageApi.Bean?>?>()
