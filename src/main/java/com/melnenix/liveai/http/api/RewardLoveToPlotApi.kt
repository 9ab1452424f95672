/*
 * Mirrors the AI love reward request, but goes to user_recharge/rewardLoveToPlot and carries a
 * plot id where that one carries an AI id.
 */
package com.melnenix.liveai.http.api

import com.hjq.http.config.IRequestApi

class RewardLoveToPlotApi : IRequestApi {

    /**
     * Fields stay null until set. Each field name doubles as the parameter key EasyHttp sends.
     */
    private var category_id: String? = null
    private var from_plot_id: String? = null
    private var to_user_id: String? = null


    fun setCategoryId(category_id: String?): RewardLoveToPlotApi {
        this.category_id = category_id
        return this
    }

    fun setFromPlotId(from_plot_id: String?): RewardLoveToPlotApi {
        this.from_plot_id = from_plot_id
        return this
    }

    fun setToUserId(to_user_id: String?): RewardLoveToPlotApi {
        this.to_user_id = to_user_id
        return this
    }


    override fun getApi(): String {
        return "user_recharge/rewardLoveToPlot"
    }
}
