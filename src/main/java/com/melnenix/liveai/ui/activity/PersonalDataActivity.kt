/*
 * Lets the user edit their profile (nickname, signature, avatar, gender, the three preference
 * switches, birth date and time, and region) and sends it all in one update request. initData
 * fills the form from the user saved by SaveDataHelper. The click handler opens pickers that write
 * into the activity's private fields, and editData later reads those fields into UserUpdateApi. A
 * new avatar goes through image selection, cropping and upload via UpdateImageApi, and the values
 * the server returns are kept until the final save. A successful save finishes the screen with
 * RESULT_OK, and the companion's ResultForwarder turns that result into ResultCallback calls.
 */
package com.melnenix.liveai.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallbackProxy
import com.hjq.http.model.FileContentResolver
import com.melnenix.base.BaseActivity
import com.melnenix.base.BaseDialog
import com.melnenix.liveai.R
import com.melnenix.liveai.app.AppActivity
import com.melnenix.liveai.demo.activity.ImageCropActivity
import com.melnenix.liveai.demo.activity.ImagePreviewActivity
import com.melnenix.liveai.demo.activity.ImageSelectActivity
import com.melnenix.liveai.demo.dialog.AddressPickerDialog
import com.melnenix.liveai.demo.dialog.DatePickerDialog
import com.melnenix.liveai.demo.dialog.TimePickerDialog
import com.melnenix.liveai.http.api.UpdateImageApi
import com.melnenix.liveai.http.api.UserUpdateApi
import com.melnenix.liveai.http.glide.GlideImageLoader
import com.melnenix.liveai.http.model.HttpData
import com.melnenix.liveai.other.SaveDataHelper
import com.melnenix.liveai.ui.dialog.GenderPickerDialog
import com.melnenix.liveai.util.GeocodeHelper
import com.melnenix.widget.layout.SettingBar
import com.melnenix.widget.view.SwitchButton
import java.io.File
import java.net.URI
import java.net.URISyntaxException
import kotlinx.coroutines.launch
import fileutil.FileBase64Encoder

/**
 *    desc   : 个人资料
 */
class PersonalDataActivity : AppActivity() {

    /**
     * Extra keys shared by finishUpdated, which writes the result Intent, and ResultForwarder,
     * which reads it back.
     */
    companion object {
        private const val INTENT_KEY_OUT_NAME = "name"
        private const val INTENT_KEY_OUT_AVATAR = "avatar"
        private const val INTENT_KEY_OUT_PERSONALITY_SIGNATURE = "personality_signature"

        /**
         * Launches this screen through BaseActivity's result mechanism, so the caller hears about
         * the outcome only through the listener; a null listener means the result is ignored.
         */
        fun start(context: BaseActivity, listener: ResultCallback?) {
            context.startActivityForResult(
                Intent(context, PersonalDataActivity::class.java),
                ResultForwarder(listener)
            )
        }

        private class ResultForwarder(private val callback : ResultCallback?) :
            BaseActivity.ActivityResultCallback {

            /**
             * Decides between cancel and change callbacks. No data means cancel. If both avatar
             * and name are null or empty it also cancels, even with RESULT_OK. Otherwise each
             * non-empty value gets its own callback and then onFinished. Example: RESULT_OK with
             * name "Tom" and no avatar gives onNameChanged("Tom"), then onFinished.
             */
            override fun onActivityResult(resultCode: Int, data: Intent?) {
                if (callback == null) {
                    return
                }

                if (data == null) {
                    callback.onCancel()
                    return
                }

                val avatar = data.getStringExtra(INTENT_KEY_OUT_AVATAR)
                val name = data.getStringExtra(INTENT_KEY_OUT_NAME)
                val personalitySignature = data.getStringExtra(INTENT_KEY_OUT_PERSONALITY_SIGNATURE)
                if(avatar.isNullOrEmpty() && name.isNullOrEmpty()){
                    callback.onCancel()
                    return
                }
                if (resultCode == RESULT_OK) {
                    if(avatar?.isNotEmpty() == true)callback.onAvatarChanged(avatar)
                    if(name?.isNotEmpty() == true)callback.onNameChanged(name)
                    if(personalitySignature?.isNotEmpty() == true)callback.onSignatureChanged(personalitySignature)
                    callback.onFinished()
                } else {
                    callback.onCancel()
                }
            }
        }
    }

    /**
     * Every method has an empty default body, so callers override only the events they care about.
     */
    interface ResultCallback {
        /**
         * 数据发生变化，该方法会在名称、头像、签名回调之后执行
         */
        fun onFinished() {}

        /**
         * 名称发生变化
         */
        fun onNameChanged(name : String?){}

        /**
         * 头像发生变化
         */
        fun onAvatarChanged(avatar : String?){}
        /**
         * Called only when the returned Intent carries a non-empty signature extra.
         */
        fun onSignatureChanged(signature: String?) {}

        fun onCancel(){}
    }

    /**
     * Set only after a successful avatar upload; while null, the avatar click opens the image
     * picker instead of the preview, and editData sends null avatar fields.
     */
    private var avatarUrl: String? = null
    /**
     * Base value and resource key from the upload response, passed unchanged to UserUpdateApi as
     * avatarBase and avatarId.
     */
    private var avatarUrlBase: String? = null
    private var avatarUrlId: String? = null

    /**
     * Region as loaded, stored as province + city + district, so the confirm handler can tell
     * whether the user picked a new region and geocoding is needed.
     */
    private var oldAddress: String? = null // 地址
    private var province: String? = null // 省
    private var city: String? = null // 市
    private var district: String? = null // 县
    /**
     * Coordinates kept as strings; they are replaced only when the region changed and geocoding
     * returned a result.
     */
    private var lat: String? = null // 纬度
    private var lng: String? = null // 经度
    /**
     * Server gender code: "1" is shown as the male label and "2" as the female label; any other
     * value leaves the row text unset.
     */
    private var gender: String? = null // 性别
    private var birthday: String? = null
    /**
     * Date kept as "yyyy-MM-dd" and time as "HH:mm:ss" once picked; editData joins them with a
     * space.
     */
    private var birthdayDate: String? = null
    private var birthdayTime: String? = null

    /**
     * Views are looked up lazily on first use, so they must not be touched before the layout is
     * set; each may be null if the id is missing.
     */
    private val ivAvatarCamera: ImageView? by lazy { findViewById(R.id.iv_avatar_camera) }
    private val ivAvatar: ImageView? by lazy { findViewById(R.id.iv_avatar) }
    private val tvNameNum: TextView? by lazy { findViewById(R.id.tv_name_num) }
    private val tvNameNumMax: TextView? by lazy { findViewById(R.id.tv_name_num_max) }
    private val edtName: EditText? by lazy { findViewById(R.id.edt_name) }
    private val tvPersonalitySignatureNum: TextView? by lazy { findViewById(R.id.tv_personality_signature_num) }
    private val tvPersonalitySignatureNumMax: TextView? by lazy { findViewById(R.id.tv_personality_signature_num_max) }
    private val edtPersonalitySignature: EditText? by lazy { findViewById(R.id.edt_personality_signature) }
    private val sbManSwitch: SwitchButton? by lazy { findViewById(R.id.sb_man_switch) }
    private val sbWomanSwitch: SwitchButton? by lazy { findViewById(R.id.sb_woman_switch) }
    private val sbOtherSwitch: SwitchButton? by lazy { findViewById(R.id.sb_other_switch) }
    private val sbSettingSex: SettingBar? by lazy { findViewById(R.id.sbSettingSex) }
    private val sbSettingBirthday: SettingBar? by lazy { findViewById(R.id.sbSettingBirthday) }
    private val sbSettingTime: SettingBar? by lazy { findViewById(R.id.sbSettingTime) }
    private val sbSettingAddress: SettingBar? by lazy { findViewById(R.id.sbSettingAddress) }
    private val tvBtnConfirm: TextView? by lazy { findViewById(R.id.tv_btn_confirm) }


    override fun getLayoutId(): Int {
        return R.layout.personal_data_activity
    }

    /**
     * The ids registered here are the only ones that reach onClick.
     */
    override fun initView() {
        initEdit()
        setOnClickListener(
            R.id.iv_avatar_camera,
            R.id.iv_avatar, R.id.tv_btn_confirm, R.id.sbSettingSex,R.id.sbSettingBirthday,R.id.sbSettingTime,
            R.id.sbSettingAddress
        )
    }
    /**
     * Copies the saved user into both the widgets and the private fields, so an unchanged form
     * saves back the same values. Does nothing when no user is saved.
     */
    @SuppressLint("SetTextI18n")
    override fun initData() {
        SaveDataHelper.getUserInfo()?.let { user ->
            edtName?.setText(user.nickname)
            edtPersonalitySignature?.setText(user.personalitySignature)
            GlideImageLoader.loadAvatarPlaceholder(this, ivAvatar, user.headImage)
            // All switches are cleared first, so only labels present in the user's preference list
            // end up checked; unknown labels are ignored.
            sbManSwitch?.setChecked(false)
            sbWomanSwitch?.setChecked(false)
            sbOtherSwitch?.setChecked(false)

            user.preferences?.forEach {
                when (it) {
                    "男" -> sbManSwitch?.setChecked(true)
                    "女" -> sbWomanSwitch?.setChecked(true)
                    "其他" -> sbOtherSwitch?.setChecked(true)
                    else -> { }
                }
            }

            this.gender = user.gender
            this.birthday = user.birthday
            this.birthdayDate = user.birthdayDate
            this.birthdayTime = user.birthdayTime

            this.province = user.province
            this.city = user.city
            this.district = user.district
            this.lng = user.lng
            this.lat = user.lat
            // Snapshot compared on confirm; it must be built exactly the way onClick builds the
            // current region string for the comparison to work.
            oldAddress = user.province + user.city + user.district

            // The region row is filled only when all three parts are present, so a partial region
            // shows no text.
            if ( !user.province.isNullOrEmpty() &&
                !user.city.isNullOrEmpty() &&
                !user.district.isNullOrEmpty()) {
                sbSettingAddress?.setRightText(user.province+user.city+user.district)
            }

            when (user.gender) {
                "1" -> sbSettingSex?.setRightText("男")
                "2" -> sbSettingSex?.setRightText("女")
            }
            if(!birthdayDate.isNullOrEmpty()){
                sbSettingBirthday?.setRightText(birthdayDate)
            }
            if(!birthdayTime.isNullOrEmpty()){
                sbSettingTime?.setRightText(birthdayTime)
            }

        }
    }
    /**
     * Returns the opposite of the base class's answer for this screen.
     */
    override fun isDispatchTouchEventEnabled(): Boolean {
        return !super.isDispatchTouchEventEnabled()
    }
    /**
     * Routes taps on the registered ids; picker results only change fields and row texts, and
     * nothing is sent until the confirm button is pressed.
     */
    override fun onClick(view: View) {

        when (view.id) {
            R.id.tv_btn_confirm -> {
                // Geocodes only when the region string differs from the loaded one. Example: a
                // loaded region of AB plus C, then a new pick of AB plus D, triggers a lookup;
                // picking the same region again does not.
                if(oldAddress != province + city + district){
                    // resolveAddress runs in lifecycleScope, so the save starts only after the
                    // lookup finishes and is dropped if the activity is destroyed first.
                    lifecycleScope.launch {
                        val result = GeocodeHelper.resolveAddress(this@PersonalDataActivity,province + city + district)
                        // On a failed lookup the old coordinates are sent with the new region.
                        if (result == null) {
                            editData(getPreference())
                        } else {
                            this@PersonalDataActivity.lat = result.latitude.toString()
                            this@PersonalDataActivity.lng = result.longitude.toString()
                            editData(getPreference())
                        }
                    }
                }else{
                    editData(getPreference())
                }
            }
            R.id.iv_avatar_camera -> toImageSelectActivity()
            R.id.iv_avatar -> {
                // avatarUrl is not loaded from the saved user, so before any upload in this
                // session a tap on the avatar behaves like a tap on the camera icon.
                if (avatarUrl.isNullOrEmpty()) {
                    ivAvatarCamera?.let { onClick(it) }
                } else {
                    ImagePreviewActivity.start(this, avatarUrl.toString())
                }
            }
            R.id.sbSettingSex->{
                // Preselects the female item only for gender "2"; any other value, including null,
                // preselects the male item.
                val sexIndex = if (gender == "2") 1 else 0
                GenderPickerDialog.ListDialogBuilder(this)
                    .setTitle("请选择你的性别")
                    .setList("男","女")
                    .setSingleSelect()
                    .setSelect(sexIndex)
                    .setListener(object : GenderPickerDialog.OnListDialogListener<String> {
                        override fun onConfirm(dialog: BaseDialog?, data: HashMap<Int, String>) {
                            // The loop keeps the last entry of the map; with single select there
                            // should be only one.
                            var sexLabel = ""
                            for ((key, value) in data) {
                                sexLabel = value
                            }
                            // Anything other than the male label is stored as "2".
                            gender = if (sexLabel == "男") "1" else "2"
                            sbSettingSex?.setRightText(sexLabel)
                        }

                        override fun onCancel(dialog: BaseDialog?) {}
                    })
                    .show()
            }
            R.id.sbSettingAddress -> {
                // Seeds the picker with the current province and city; the chosen area replaces
                // district.
                AddressPickerDialog.Builder(this)
                    .setTitle(getString(R.string.address_title))
                    .setProvince(province)
                    .setCity(city)
                    .setListener(object : AddressPickerDialog.OnAddressSelectedListener {
                        override fun onAddressSelected(
                            dialog: BaseDialog?,
                            province: String,
                            city: String,
                            area: String
                        ) {
                            this@PersonalDataActivity.province = province
                            this@PersonalDataActivity.city = city
                            this@PersonalDataActivity.district = area
                            sbSettingAddress?.setRightText(province+city+area)
                        }

                        override fun onCancel(dialog: BaseDialog?) {}
                    })
                    .show()
            }
            R.id.sbSettingBirthday -> {
                val mDialog = DatePickerDialog.Builder(this)
                    .setTitle(getString(R.string.date_title))
                    .setPositiveText(getString(R.string.common_confirm))
                    .setNegativeText(getString(R.string.common_cancel))
                    .setDate(birthdayDate)
                    .setListener(object : DatePickerDialog.OnDateSelectedListener{
                        override fun onDateSelected(dialog: BaseDialog?, year: Int, month : Int, day : Int) {
                            // Zero-pads month and day. Example: year 2000, month 3, day 7 gives
                            // "2000-03-07".
                            birthdayDate = "${year}-${String.format("%02d", month)}-${String.format("%02d", day)}"
                            sbSettingBirthday?.setRightText(birthdayDate)
                        }

                        override fun onCancel(dialog: BaseDialog?) {

                        }

                    })

                mDialog.show()
            }
            R.id.sbSettingTime -> {
                val mDialog = TimePickerDialog.Builder(this)
                    .setTitle(getString(R.string.time_title))
                    .setPositiveText(getString(R.string.common_confirm))
                    .setNegativeText(getString(R.string.common_cancel))
                    .setTime(birthdayTime)
                    .setListener(object : TimePickerDialog.OnTimeSelectedListener{
                        override fun onTimeSelected(dialog: BaseDialog?, hour: Int, minute: Int, second : Int) {
                            // Zero-pads all parts. Example: 8, 5, 9 gives "08:05:09".
                            birthdayTime ="${String.format("%02d", hour)}:${String.format("%02d", minute)}:${String.format("%02d", second)}"
                            sbSettingTime?.setRightText(birthdayTime)
                        }

                        override fun onCancel(dialog: BaseDialog?) {

                        }

                    })

                mDialog.show()
            }
            else -> {

            }
        }
    }

    /**
     * Crops to a 1:1 square, then uploads. A successful crop's file is deleted after upload; on a
     * crop error the original file is uploaded and kept.
     */
    private fun cropImageFile(imageFile: File) {
        ImageCropActivity.start(this, imageFile, 1, 1,
            object : ImageCropActivity.CropCallback {
                override fun onCropped(fileUri: Uri, fileName: String) {
                    var imageFile: File
                    // From Android Q the crop result is wrapped as a content-resolver file. Older
                    // versions parse it as a file URI and fall back to treating the string as a
                    // plain path when parsing fails.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        imageFile = FileContentResolver(activity, fileUri, fileName)
                    } else {
                        try {
                            imageFile = File(URI(fileUri.toString()))
                        } catch (e: URISyntaxException) {
                            e.printStackTrace()
                            // 如果这是一个普通的文件路径，就直接读取
                            imageFile = File(fileUri.toString())
                        } catch (e: IllegalArgumentException) {
                            e.printStackTrace()
                            // 如果这是一个普通的文件路径，就直接读取
                            imageFile = File(fileUri.toString())
                        }
                    }
                    updateCropImage(imageFile, true)
                }

                // Falls back to the uncropped image, with deleteFile false so the user's own
                // picture is not removed.
                override fun onError(details: String) {
                    updateCropImage(imageFile, false)
                }
            })
    }
    /**
     * Sends the whole form in one request; the server's isSuccess flag, not just the HTTP success,
     * decides whether the screen closes. On failure the server message is shown and the form stays
     * open.
     */
    private fun editData(preferences : String){
        EasyHttp.post(this)
            .api(UserUpdateApi().apply {
                this.avatarBase = avatarUrlBase
                this.name = edtName?.text?.toString()?.trim()
                this.avatarId = avatarUrlId
                this.preference = preferences
                this.signature = edtPersonalitySignature?.text?.toString()?.trim()
                this.gender = this@PersonalDataActivity.gender
                // Date and time are sent as one value, e.g. "2000-03-07 08:05:09"; nothing when neither is set.
                this.birthday = listOfNotNull(birthdayDate, birthdayTime).joinToString(" ").ifEmpty { null }
                this.province = this@PersonalDataActivity.province
                this.city = this@PersonalDataActivity.city
                this.district = this@PersonalDataActivity.district
                this.lng = this@PersonalDataActivity.lng
                this.lat = this@PersonalDataActivity.lat
            })
            .request(object : HttpCallbackProxy<HttpData<Any>>(this) {

                override fun onHttpSuccess(result: HttpData<Any>) {
                    if(result.isSuccess){
                        toastSuccess("修改成功")
                        finishUpdated()
                    }else{
                        toastWait(result.msg)
                    }
                }
            })
    }
    /**
     * Returns the trimmed name and the uploaded avatar URL; avatarUrl is null if no upload
     * happened, and ResultForwarder then skips onAvatarChanged.
     */
    private fun finishUpdated(){
        val result = Intent()
        result.putExtra(INTENT_KEY_OUT_NAME, edtName?.text?.toString()?.trim())
        result.putExtra(INTENT_KEY_OUT_AVATAR, avatarUrl)
        setResult(RESULT_OK, result)
        this@PersonalDataActivity.finish()
    }
    /**
     * Joins the checked switch labels with commas in a fixed order: male, female, other. Example:
     * female and other checked gives the female and other labels joined by a comma. Returns an
     * empty string when none is checked.
     */
    private fun getPreference() : String{
        var preference = ""
        if(sbManSwitch?.isChecked() == true){
            preference = "男"
        }
        if(sbWomanSwitch?.isChecked() == true){
            preference = if (preference.isEmpty()) "女" else "$preference,女"
        }
        if(sbOtherSwitch?.isChecked() == true){
            preference = if (preference.isEmpty()) "其他" else "$preference,其他"
        }
        return preference
    }
    /**
     * Live counters plus hard caps: the name is cut to 7 characters and the signature to 50.
     */
    private fun initEdit(){
        edtName?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            @SuppressLint("SetTextI18n")
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Calling setText inside afterTextChanged runs this watcher again; the second pass
            // sees a length of exactly 7, so it does not cut again. The cursor is put at the end
            // after cutting.
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    tvNameNum?.text = s.length.toString()
                    if (s.length > 7) {
                        edtName?.setText(s.subSequence(0, 7))
                        edtName?.setSelection(7)
                    }
                }
            }
        }
        )
        edtPersonalitySignature?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    tvPersonalitySignatureNum?.text = s.length.toString()
                    // Same cut-and-reenter pattern as the name, with a cap of 50.
                    if (s.length > 50) {
                        edtPersonalitySignature?.setText(s.subSequence(0, 50))
                        edtPersonalitySignature?.setSelection(50)
                    }
                }
            }
        }
        )
    }
    /**
     * The third argument is a text explaining why image and camera access is needed.
     */
    private fun toImageSelectActivity(){
        ImageSelectActivity.start(this, object : ImageSelectActivity.ImageSelectCallback {
            override fun onImagesSelected(data: MutableList<String>) {
                // Only the first selected path is used.
                val imageFile = File(data[0])
                cropImageFile(imageFile)
            }
        }, "在 “我的 - 编辑资料 - 更换头像” 处，需获取更换、发送图片及调用摄像头权限，仅用于头像更新，不涉隐私泄露。")
    }
    /**
     * Content-resolver files are converted to a regular File through FileBase64Encoder.uriToFile
     * before upload. The file passed in is deleted only after a successful response with data and
     * only when deleteFile is true.
     */
    private fun updateCropImage(file : File, deleteFile : Boolean ) {
        var imageFile : File = file
        if(file is FileContentResolver){
            imageFile =  FileBase64Encoder.uriToFile(this,file.contentUri)
        }
        EasyHttp.post(this)
            .api(
                UpdateImageApi()
                    .apply {
                        setFile(imageFile)
                    })
            .request(object : HttpCallbackProxy<HttpData<UpdateImageApi.Bean>>(this) {

                override fun onHttpSuccess(result: HttpData<UpdateImageApi.Bean>) {
                    // With no data in the response, the avatar fields and the image stay
                    // unchanged, and the file is kept.
                    result.getData()?.let {
                        avatarUrl = it.showUrlValue
                        avatarUrlBase = it.baseUrlValue
                        avatarUrlId = it.resourceKey
                        GlideImageLoader.loadAvatarPlaceholder(
                            this@PersonalDataActivity,
                            this@PersonalDataActivity.ivAvatar,
                            avatarUrl
                        )
                        if (deleteFile) file.delete()
                    }

                }


            }
            )

    }
}
