/*
 * Shows a list of system timbres: tapping a row selects it, and tapping its play button previews
 * the voice. Selection is kept in two places, selectedItems keyed by adapter position and the
 * activity's selectIdSet keyed by idValue, and toggleSelection updates both together. Previews go
 * through the shared AudioPlayer, downloading the clip first when it is not cached. playingItems
 * marks which rows show the wave animation. onBindView reads both maps, so every change to them is
 * followed by a notify call.
 */
package com.melnenix.liveai.ui.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.hjq.toast.Toaster
import com.tencent.qcloud.tuicore.TUIConfig
import com.tencent.qcloud.tuikit.timcommon.util.FileUtil
import com.tencent.qcloud.tuikit.tuichat.component.audio.AudioPlayer
import com.melnenix.base.BaseAdapter
import com.melnenix.liveai.R
import com.melnenix.liveai.app.BaseListAdapter
import com.melnenix.liveai.http.api.TimbresApi
import com.melnenix.liveai.ui.activity.AddSoundActivity
import com.melnenix.liveai.util.DownloadUtils
import com.melnenix.liveai.util.FileNameHelper

class AddSoundAdapter constructor(context: Context,private val lifecycleOwner: LifecycleOwner, private val addSoundActivity: AddSoundActivity) : BaseListAdapter<TimbresApi.SystemTimbre>(context), BaseAdapter.OnItemClickListener,BaseAdapter.OnChildClickListener {
    /**
     * The adapter registers itself for both callbacks, so row taps reach toggleSelection and taps
     * on the v_btn_play child reach playSound.
     */
    init {
        setOnChildClickListener(R.id.v_btn_play,this)
        setOnItemClickListener(this)
    }
    inner class AddSoundViewHolder : BaseViewHolder(R.layout.add_sound_list_item) {
        val checkedIcon by lazy { findViewById<ImageView>(R.id.iv_checked) }
        val playIcon by lazy { findViewById<ImageView>(R.id.iv_play) }
        val waveView by lazy { findViewById<LottieAnimationView>(R.id.lav_sound_lottie) }
        val tvName by lazy { findViewById<TextView>(R.id.tv_name) }
        override fun onBindView(position: Int) {
            val data = getItem(position)
            if (null != data) {
                this.tvName?.text = data.nameValue
                // Row state comes only from the position maps, so a recycled holder is reset on
                // every bind.
                if(selectedItems.containsKey(position)){
                    this.checkedIcon?.visibility = View.VISIBLE
                }else{
                    this.checkedIcon?.visibility = View.GONE
                }
                if(playingItems.containsKey(position)){
                    // INVISIBLE keeps the play icon's space in the layout while the wave takes its
                    // place.
                    this.playIcon?.visibility = View.INVISIBLE
                    this.waveView?.let {
                        it.visibility = View.VISIBLE
                        it.setAnimation(R.raw.sound_wave)
                        if (!it.isAnimating) {
                            it.playAnimation()
                        }
                    }
                }else{
                    this.waveView?.visibility = View.GONE
                    this.waveView?.let {
                        if(it.isAnimating){
                            it.cancelAnimation()
                        }
                    }
                    this.playIcon?.visibility = View.VISIBLE
                }

            }
        }
    }

    private var selectMode: Int = 1
    private var maxCount: Int = Int.MAX_VALUE//最大可选数量
    private val selectedItems = HashMap<Int,Any>()//已选中项
    private val playingItems = HashMap<Int,Any>()//正在播放项
    fun getSelectMode(): Int = selectMode
    fun getSelectedItems() = selectedItems
    /**
     * True only when maxCount is 1 and selectMode is 1. In that case tapping the chosen row does
     * not clear it, so once something is picked one item always stays chosen.
     */
    fun isSingleSelect() = maxCount == 1 && selectMode==1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddSoundViewHolder {
        return AddSoundViewHolder()
    }

    /**
     * 切换选择状态
     */
    fun toggleSelection(position: Int){
        if (selectedItems.containsKey(position)) {
            if(isSingleSelect()){
                return
            }
            selectedItems.remove(position)
            addSoundActivity.selectIdSet.remove(getItem(position)?.idValue)
        } else {
            // With a limit of one, a new pick replaces the old one. Both maps are emptied and
            // every row is redrawn, so the old check mark disappears before the size check below.
            if(maxCount==1){
                selectedItems.clear()
                addSoundActivity.selectIdSet.clear()
                notifyDataSetChanged()
            }
            // 只有在已选中项未达到最大值时才允许选择
            if (selectedItems.size >= maxCount) {
                // For example, with maxCount 3 and three rows chosen, a fourth tap shows the hint
                // and returns before anything is stored or redrawn.
                Toaster.show(getString(R.string.select_max_hint).format(maxCount))
                return
            }
            selectedItems[position] = getItem(position)!!
            addSoundActivity.selectIdSet[getItem(position)!!.idValue] = getItem(position)!!

        }
        notifyItemChanged(position)
    }
    /**
     * 播放试听音频
     */
    fun playSound(recyclerView: RecyclerView?, itemView: View?, position: Int){
        // The cache name is built from the item's id, name and sex joined together, so each timbre
        // gets its own local file.
        val filePath =TUIConfig.getRecordDownloadDir() + FileNameHelper.getFileName(getItem(position)?.idValue.toString()+ getItem(position)?.nameValue + getItem(position)?.sexValue)
        // A tap during playback first stops it. If the playing path is this row's file, the tap
        // acts as a stop and nothing new starts.
        if(AudioPlayer.getInstance().isPlaying){
            AudioPlayer.getInstance().stopPlay()
            if(TextUtils.equals(AudioPlayer.getInstance().path,filePath)){
                return
            }
        }
        // A missing clip is downloaded to filePath, and the success callback calls playSound
        // again, which then finds the file and plays it.
        if(!FileUtil.isFileExists(filePath)){
            DownloadUtils.download(lifecycleOwner,getItem(position)?.useUrlValue,filePath,object : DownloadUtils.DownloadCallback{
                override fun onSuccess(filePath: String?) {
                    playSound(recyclerView,itemView,position)
                }
            })
        }else{

            // The row is marked as playing before playback starts, so it redraws with the wave.
            // The callback passed to startPlay removes the mark and redraws the row.
            playingItems[position] = getItem(position)!!
            notifyItemChanged(position)
            AudioPlayer.getInstance().startPlay(filePath) {
                playingItems.remove(position)
                notifyItemChanged(position)
            }
        }

    }

    fun setMaxCount(max: Int) {
        maxCount = max
    }

    fun setSelectMode(mode: Int) {
        selectMode = mode
    }

    /**
     * Unlike toggleSelection, this checks no limit and does not write to the activity's
     * selectIdSet.
     */
    fun selectPositions(vararg positions: Int){
        positions.forEach {
            selectedItems[it] = getItem(it)!!
        }
        notifyDataSetChanged()
    }

    /**
     * Rows already in selectedItems stay selected.
     */
    fun resetSelection() {
        setMaxCount(1)
        setSelectMode(1)
    }
    override fun onChildClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        when(itemView?.id){
            R.id.v_btn_play->{
                playSound(recyclerView,itemView,position)
            }
        }
    }

    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        toggleSelection(position)
    }
}
