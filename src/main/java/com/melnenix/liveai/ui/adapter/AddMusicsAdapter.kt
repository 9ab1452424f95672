/*
 * Shows background music items as rows that can be selected and previewed, and keeps the selection
 * in step with the host AddMusicsActivity. A row tap goes to toggleSelection, which updates the
 * adapter's position-keyed selectedItems and the activity's selectIdSet keyed by music id. A tap
 * on the play button goes to playItem, which downloads the track into the record download dir when
 * it is missing and then plays it through the shared AudioPlayer. The view holder draws the check
 * mark and the sound animation only from the selectedItems and playingItems maps, so every change
 * to them is followed by a notify call.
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
import com.melnenix.liveai.http.api.PlotGetBgMusicsApi
import com.melnenix.liveai.ui.activity.AddMusicsActivity
import com.melnenix.liveai.util.DownloadUtils
import com.melnenix.liveai.util.FileNameHelper

class AddMusicsAdapter(context: Context, mLifecycleOwner:LifecycleOwner, addMusicsActivity: AddMusicsActivity):BaseListAdapter<PlotGetBgMusicsApi.Data>(context),
    BaseAdapter.OnItemClickListener, BaseAdapter.OnChildClickListener{

    private val lifecycleOwner=mLifecycleOwner

    /**
     * The activity owns selectIdSet, the selection across the whole screen, keyed by music id;
     * this adapter adds to it and removes from it in step with selectedItems.
     */
    private val activity=addMusicsActivity

    //选择模式
    private var selectMode=1

    //最大选择数量
    private var maxSelectCount=Int.MAX_VALUE

    ///已选择的
    private val selectedItems=HashMap<Int,Any>()

    ///正在声音播放的
    private val playingItems=HashMap<Int,Any>()

    init {
        // The adapter handles its own row taps and play-button taps, so no outside listener needs
        // to be set.
        setOnItemClickListener(this)
        setOnChildClickListener(R.id.v_btn_play,this)
    }

    override fun onChildClick(
        recyclerView: RecyclerView?,
        childView: View?,
        position: Int
    ) {
        when(childView?.id){
            R.id.v_btn_play->{
                playItem(recyclerView,childView,position)
            }

        }
    }
    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        toggleSelection(position)
    }

    /**
     * 切换选中状态
     */
    private fun toggleSelection(index:Int){
        // A tap on a selected row deselects it, unless isSingleSelection holds, in which case the
        // one selected row can't be cleared.
        if (selectedItems.containsKey(index)){
            //已经被选择

            if (isSingleSelection()){
                //不可以取消选择
                return
            }
            selectedItems.remove(index)

            //从总的里面移除
            activity.selectIdSet.remove(getItem(index)?.getId())

        }else{

            // In single choice the earlier pick is dropped first; the whole list is redrawn
            // because the old row's position isn't tracked here. With the map now empty, the size
            // check below passes (0 < 1).
            if (maxSelectCount==1){   //单选的时候
                selectedItems.clear()
                activity.selectIdSet.clear()

                notifyDataSetChanged()
            }
            // With maxSelectCount 3 and 3 rows already chosen, a fourth tap shows the hint with 3
            // and changes nothing.
            if (selectedItems.size>=maxSelectCount){
                Toaster.show(
                    String.format(
                        getString(R.string.select_max_hint)!!,
                        maxSelectCount
                    )
                )
                return
            }

            selectedItems[index]=getItem(index) as PlotGetBgMusicsApi.Data

           //添加到总的里面
            activity.selectIdSet[(getItem(index) as PlotGetBgMusicsApi.Data).getId()?:0]=getItem(index) as PlotGetBgMusicsApi.Data

        }

        notifyItemChanged(index)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AddMusicsViewHolder {
       return AddMusicsViewHolder()
    }

    ///功能

    ///设置试听
    private fun playItem(
        recyclerView: RecyclerView?,
        childView: View?,
        position: Int
    ){

        // The file name is built from id, name and type, so the same item always maps to the same
        // cached file and a later tap reuses it instead of downloading again.
        var path=TUIConfig.getRecordDownloadDir()+FileNameHelper.toFileName(
            "${getItem(position)?.getId()}${getItem(position)?.getName()}${getItem(position)?.getType()}"
        )

        // Any tap while audio plays stops it; if the player's path equals this item's file, the
        // method ends there, so a second tap on the playing row acts as stop.
        if (AudioPlayer.getInstance().isPlaying){
            AudioPlayer.getInstance().stopPlay()

            if (TextUtils.equals(AudioPlayer.getInstance().path,path)){
                return
            }
        }

        if (!FileUtil.isFileExists(path)){
            //如果文件不存在了就下载
            DownloadUtils.download(lifecycleOwner,getItem(position)?.getUrl(),path,object :DownloadUtils.DownloadCallback{
                override fun onSuccess(path: String?) {

                    //下载完成后在播放
                    playItem(recyclerView,childView,position)

                }
            })

            return
        }

        // The row is marked and redrawn before playback starts, so the animation shows while the
        // track plays.
        playingItems[position]=getItem(position) as PlotGetBgMusicsApi.Data
        notifyItemChanged(position)

        AudioPlayer.getInstance().startPlay(path, object :AudioPlayer.Callback{
            override fun onCompletion(success: Boolean?) {
                // The mark is cleared whether playback succeeded or not, which puts the play icon
                // back.
                playingItems.remove(position)
                notifyItemChanged(position)
            }

        })

    }

    ///功能///

    inner class AddMusicsViewHolder:BaseViewHolder(R.layout.add_musics_list_item){
        /**
         * Each view is looked up once per holder, on first use; findViewById may return null, so
         * every use goes through a safe call.
         */
        private val tvNameLazy=lazy { findViewById<TextView?>(R.id.tv_name) }
        val tvName get() = tvNameLazy.value

        private val checkedIconLazy=lazy { findViewById<ImageView?>(R.id.iv_checked) }
        val checkedIcon get()=checkedIconLazy.value

        private val playIconLazy=lazy { findViewById<ImageView?>(R.id.iv_play) }
        val playIcon get()=playIconLazy.value

        private val soundLottieLazy=lazy { findViewById<LottieAnimationView?>(R.id.lav_sound_lottie) }
        val soundLottie get()=soundLottieLazy.value

        override fun onBindView(position: Int) {

            getItem(position)?.let {
                tvName?.setText(it.getName())

                if (selectedItems.containsKey(position)){
                    checkedIcon?.visibility=View.VISIBLE
                }else{
                    checkedIcon?.visibility=View.GONE
                }

                if (playingItems.containsKey(position)){
                    playIcon?.visibility=View.INVISIBLE
                    soundLottie?.run {
                        visibility=View.VISIBLE
                        // The animation is set on every bind, but it is only started when not
                        // already running, so a rebind during playback doesn't restart it.
                        setAnimation(R.raw.sound_wave)
                        if (!isAnimating){
                            playAnimation()
                        }
                    }


                }else{
                    soundLottie?.run {
                        visibility=View.GONE
                        if (isAnimating){
                            cancelAnimation()
                        }
                    }
                    playIcon?.visibility=View.VISIBLE
                }
            }
        }

    }

    ///判断选择模式

    fun isSingleSelection():Boolean{
        // Single selection needs both maxSelectCount 1 and selectMode 1; with maxSelectCount 1
        // alone, a tap still replaces the choice but a selected row can also be deselected.
        return  maxSelectCount==1 && selectMode==1
    }


    fun getSelectedItems():HashMap<Int,Any>{
        // The caller gets the live map, so changes it makes affect what the rows show.
        return selectedItems
    }

    fun getSelectMode():Int{
        return selectMode;
    }


    fun setMaxSelectCount(maxSelectCount:Int){
        this.maxSelectCount=maxSelectCount
    }

    fun setSelectMode( selectMode:Int){
        this.selectMode=selectMode
    }

    /**
     * Only the adapter's map is filled here; activity.selectIdSet is not updated for these
     * positions.
     */
    fun selectPositions( vararg positions:Int){
        positions.forEach {
            selectedItems[it] = getItem(it) as PlotGetBgMusicsApi.Data
        }
        notifyDataSetChanged()
    }

    /**
     * 重置选择模式
     * */
    fun resetSelectMode(){
        // Sets maxSelectCount and selectMode back to 1, which is the case where isSingleSelection
        // is true.
        setMaxSelectCount(1)
        setSelectMode(1)
    }


}
