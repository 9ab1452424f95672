/*
 * Shows and edits the signed-in user's profile: nickname, avatar and three sex switches, with each
 * change sent to the server at once through editData. A new avatar goes from image selection to a
 * 1:1 crop and then to an upload through UpdateImageApi. The returned display URL is kept in
 * avatarUrl, and the returned keys are passed on to editData. initData fills the views from
 * SaveDataHelper's stored user info. On back or the left title button, finishUpdated returns the
 * current name and avatarUrl to the caller, and StartResultCallback turns that result into
 * ResultListener calls.
 */
package com.melnenix.liveai.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallbackProxy
import com.hjq.http.model.FileContentResolver
import com.hjq.permissions.XXPermissions
import com.melnenix.base.BaseActivity
import com.melnenix.base.BaseDialog
import com.melnenix.liveai.R
import com.melnenix.liveai.app.AppActivity
import com.melnenix.liveai.demo.activity.ImageCropActivity
import com.melnenix.liveai.demo.activity.ImagePreviewActivity
import com.melnenix.liveai.demo.activity.ImageSelectActivity
import com.melnenix.liveai.http.api.UpdateImageApi
import com.melnenix.liveai.http.api.UserUpdateApi
import com.melnenix.liveai.http.glide.GlideImageLoader
import com.melnenix.liveai.http.model.HttpData
import com.melnenix.liveai.other.SaveDataHelper
import com.melnenix.liveai.ui.dialog.InputDialog
import com.melnenix.liveai.ui.dialog.NotificationPermissionsDialog
import com.melnenix.liveai.util.ViewAnimUtils
import com.melnenix.widget.layout.SettingBar
import com.melnenix.widget.view.SwitchButton
import fileutil.FileBase64Encoder
import java.io.File
import java.net.URI
import java.net.URISyntaxException

/**
 *  个人数据
 */
class PersonalDataOldActivity : AppActivity() {

    companion object {

        private const val INTENT_KEY_OUT_NAME: String = "name"
        private const val INTENT_KEY_OUT_AVATAR: String = "avatar"

        /**
         * Launches this screen for a result and wraps the listener in a StartResultCallback; with
         * a null listener the result is dropped.
         */
        fun start(activity: BaseActivity, listener: ResultListener?) {
            val intent = Intent(activity, PersonalDataOldActivity::class.java)

            activity.startActivityForResult(intent, StartResultCallback(listener))
        }

        private class StartResultCallback(private val listener: ResultListener?) :
            BaseActivity.ActivityResultCallback {

            /**
             * Missing data, or both extras empty, gives onCancel. Otherwise RESULT_OK calls
             * onAvatarChanged, then onNameChanged, each only when its extra is non-empty, and then
             * onFinished; any other result code gives onCancel. Example: name "Tom", empty avatar,
             * RESULT_OK leads to onNameChanged("Tom") and then onFinished.
             */
            override fun onActivityResult(resultCode: Int, data: Intent?) {
                val listener = listener ?: return
                if (data == null) {
                    listener.onCancel()
                } else {
                    val name = data.getStringExtra(INTENT_KEY_OUT_NAME)
                    val avatar = data.getStringExtra(INTENT_KEY_OUT_AVATAR)
                    if (name.isNullOrEmpty() && avatar.isNullOrEmpty()) {
                        listener.onCancel()
                        return
                    }
                    if (resultCode == RESULT_OK) {
                        if (!avatar.isNullOrEmpty()) {
                            listener.onAvatarChanged(avatar)
                        }
                        if (!name.isNullOrEmpty()) {
                            listener.onNameChanged(name)
                        }
                        listener.onFinished()
                    } else {
                        listener.onCancel()
                    }
                }
            }
        }
    }

    interface ResultListener {
        /**
         * Has an empty default body, so implementers only need to provide the other three methods.
         */
        fun onCancel() {}

        fun onFinished()

        fun onNameChanged(name: String?)
        fun onAvatarChanged(avatar: String?)
    }

    private val avatarLayout: ViewGroup? by lazy { findViewById(R.id.fl_person_data_avatar) }
    private val avatarView: ImageView? by lazy { findViewById(R.id.iv_person_data_avatar) }
    private val nameView: SettingBar? by lazy { findViewById(R.id.sb_person_data_name) }

    private val expandableLayout: LinearLayout? by lazy { findViewById(R.id.expandableLayout) }
    private val flBtnExpandable: FrameLayout? by lazy { findViewById(R.id.fl_btn_expandable) }
    private val ivExpandable: ImageView? by lazy { findViewById(R.id.iv_expandable) }

    private val sbManSwitch: SwitchButton? by lazy { findViewById(R.id.sb_man_switch) }
    private val sbWomanSwitch: SwitchButton? by lazy { findViewById(R.id.sb_woman_switch) }
    private val sbOtherSwitch: SwitchButton? by lazy { findViewById(R.id.sb_other_switch) }

    /**
     * Set only after a successful upload in updateCropImage. While it is null, tapping the avatar
     * image opens the picker instead of a preview, and finishUpdated sends a null avatar extra.
     */
    private var avatarUrl: String? = null
    private var isExpanded = false // 折叠状态

    /**
     * Crops at a 1:1 aspect ratio. On Q and later, the result Uri is wrapped in a
     * FileContentResolver; on older versions it is parsed as a file URI. A successful crop is
     * uploaded with deleteFile true. If the crop fails, the original picked file is uploaded
     * instead with deleteFile false, so the user's own image is not deleted.
     */
    private fun cropImageFile(b: File) {
        ImageCropActivity.start(
            this,
            b,
            1,
            1,
            object : ImageCropActivity.CropCallback {
                override fun onSucceed(fileUri: Uri, fileName: String) {
                    val file: File =
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            FileContentResolver(getActivity(), fileUri, fileName)
                        } else {
                            try {
                                // File(URI) throws IllegalArgumentException for a URI that is not
                                // an absolute file: URI, so both catches fall back to treating the
                                // Uri string as a plain path.
                                File(URI(fileUri.toString()))
                            } catch (e: URISyntaxException) {
                                e.printStackTrace()
                                File(fileUri.toString())
                            } catch (e: IllegalArgumentException) {
                                e.printStackTrace()
                                File(fileUri.toString())
                            }
                        }
                    updateCropImage(file, true)
                }

                override fun onError(details: String) {
                    updateCropImage(b, false)
                }
            }
        )
    }

    /**
     * Callers fill only the field that changed and pass null for the rest: the name dialog sends
     * the nickname, the switches send sex, and an upload sends both avatar values. Each null is
     * handed to UserUpdateApi as it is.
     */
    private fun editData(
        avatarImgValue: String?,
        avatarImgIdValue: String?,
        nickName: String?,
        sexValue: String?
    ) {
        EasyHttp.post(this)
            .api(UserUpdateApi().apply {
                setAvatarImg(avatarImgValue)
                setNickName(nickName)
                setAvatarImgId(avatarImgIdValue)
                setSex(sexValue)
            })
            .request(object : HttpCallbackProxy<HttpData<Any>>(this) {
                override fun onHttpSuccess(result: HttpData<Any>) {
                    // On success, the name bar is rewritten only when its text differs. When an
                    // avatar value was sent, the image is reloaded from avatarUrl, the display
                    // URL, rather than from avatarImgValue. When the server reports failure, its
                    // message is shown and no view changes.
                    if (result.isSuccess()) {
                        nickName?.run {
                            nameView?.run {
                                if (getRightText() != nickName) setRightText(nickName)
                            }
                        }
                        avatarImgValue?.run {
                            GlideImageLoader.loadAvatarPlaceholder(
                                this@PersonalDataOldActivity,
                                avatarView,
                                avatarUrl
                            )
                        }
                    } else {
                        toastWait(result.getMsg())
                    }
                }
            })
    }

    /**
     * Always reports RESULT_OK, even when nothing was edited. The name comes from the bar and so
     * is usually present; the caller decides from the extras whether anything changed.
     */
    private fun finishUpdated() {
        val intent = Intent()
        intent.putExtra(INTENT_KEY_OUT_NAME, nameView?.getRightText())
        intent.putExtra(INTENT_KEY_OUT_AVATAR, avatarUrl)
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun getLayoutId(): Int = R.layout.personal_data_old_activity

    override fun initView() {
        // The four views route their clicks to onClick.
        setOnClickListener(avatarLayout, avatarView, nameView, flBtnExpandable)
        toastWait("每个月可修改一次昵称", 1)
        // A change to any switch re-sends the whole combined selection, not just the switch that
        // was toggled.
        sbManSwitch?.setOnCheckedChangeListener(object : SwitchButton.OnCheckedChangeListener {
            override fun onCheckedChanged(button: SwitchButton, isChecked: Boolean) {
                getPreference()
            }
        })
        sbWomanSwitch?.setOnCheckedChangeListener(object : SwitchButton.OnCheckedChangeListener {
            override fun onCheckedChanged(button: SwitchButton, isChecked: Boolean) {
                getPreference()
            }
        })
        sbOtherSwitch?.setOnCheckedChangeListener(object : SwitchButton.OnCheckedChangeListener {
            override fun onCheckedChanged(button: SwitchButton, isChecked: Boolean) {
                getPreference()
            }
        })
    }

    /**
     * Builds a comma-separated list in a fixed order: man, woman, other. Example: woman and other
     * checked gives "女,其他"; nothing checked gives an empty string, which is still sent as sex.
     */
    private fun getPreference() {
        var result = ""
        if (sbManSwitch?.isChecked() == true) {
            result += "男"
        }
        if (sbWomanSwitch?.isChecked() == true) {
            result += if (result.isEmpty()) "女" else ",女"
        }
        if (sbOtherSwitch?.isChecked() == true) {
            result += if (result.isEmpty()) "其他" else ",其他"
        }
        editData(null, null, null, result)
    }

    override fun initData() {
        SaveDataHelper.getUserInfo()?.run {
            // When the nickname is empty, the bar shows the user code instead.
            nameView?.setRightText(getNickname().ifEmpty { getCode() })
            GlideImageLoader.loadAvatarPlaceholder(
                this@PersonalDataOldActivity,
                avatarView,
                getAvatarUrl()
            )
            // All switches are cleared first, so only entries in the stored list end up checked.
            // Entries that match none of the three labels are ignored.
            sbManSwitch?.isChecked = false
            sbWomanSwitch?.isChecked = false
            sbOtherSwitch?.isChecked = false
            getSexList()?.forEach {
                if (it == "男") {
                    sbManSwitch?.isChecked = true
                } else if (it == "女") {
                    sbWomanSwitch?.isChecked = true
                } else if (it == "其他") {
                    sbOtherSwitch?.isChecked = true
                }
            }
        }
    }

    /**
     * Back and the left title button both go through finishUpdated, so the caller always receives
     * a result.
     */
    override fun onBackPressed() {
        finishUpdated()
    }

    override fun onLeftClick(view: View) {
        finishUpdated()
    }

    override fun onClick(view: View) {
        if (view === avatarLayout) {
            // Without READ_MEDIA_IMAGES, an explanation dialog is shown. The picker below opens in
            // either case, right after the dialog.
            if (!XXPermissions.isGranted(this, "android.permission.READ_MEDIA_IMAGES")) {
                NotificationPermissionsDialog.NotificationPermissionsDialogBuilder(this)
                    .setTitle("存储权限使用说明")
                    .setContent("在 “我的 - 编辑资料 - 更换头像” 处，需获取更换、发送图片及调用摄像头权限，仅用于头像更新，不涉隐私泄露。")
                    .show()
            }
            toImageSelectActivity()
        } else if (view === avatarView) {
            // Once an avatar has been uploaded, tapping the image previews it; before that, the
            // tap is handled like a tap on the avatar layout.
            if (avatarUrl != null) {
                ImagePreviewActivity.start(this, avatarUrl.toString())
            } else {
                avatarLayout?.run { onClick(this) }
            }
        } else if (view === nameView) {
            // The dialog is prefilled with the current name, and confirming sends only the
            // nickname.
            InputDialog.InputDialogBuilder(this)
                .setInputHint(getString(R.string.personal_data_name_hint))
                .setInputText(nameView?.getRightText())
                .setCancelText(getString(R.string.common_cancel))
                .setConfirmText(getString(R.string.common_confirm))
                .setListener(object : InputDialog.InputDialogListener {
                    override fun onConfirm(dialog: BaseDialog?, content: String) {
                        editData(null, null, content, null)
                    }
                })
                .show()
        } else if (view == flBtnExpandable) {
            toggleExpandCollapse()
        }
    }

    /**
     * The arrow rotates between 0 and 90 degrees in step with the layout collapsing or expanding.
     * The flag is flipped afterwards, so it records the state the animation is moving toward.
     */
    private fun toggleExpandCollapse() {
        if (isExpanded) {
            ViewAnimUtils.rotate(ivExpandable, 90f, 0f) // 从90度旋转到0度
            expandableLayout?.let {
                ViewAnimUtils.collapse(it)
            }
        } else {
            ViewAnimUtils.rotate(ivExpandable, 0f, 90f) // 从0度旋转到90度
            expandableLayout?.let {
                ViewAnimUtils.expand(it)
            }
        }
        isExpanded = !isExpanded
    }

    private fun toImageSelectActivity() {

        // 跳转到选择图片界面
        ImageSelectActivity.start(
            this,
            object : ImageSelectActivity.ImageSelectCallback {
                // Only the first selected path is cropped.
                override fun onSelected(data: MutableList<String>) {
                    data.run {
                        cropImageFile(File(this.get(0)))
                    }
                }
            }
        )
    }

    /**
     * 上传图片
     */
    private fun updateCropImage(file: File, deleteFile: Boolean) {
        // A FileContentResolver from a Q-or-later crop is turned into a real File through
        // FileBase64Encoder.uriToFile before uploading; any other File is uploaded as it is.
        var uploadFile = file
        if (file is FileContentResolver) {
            val contentUri: Uri = file.getContentUri()
            // 将Uri转换为真实路径
            contentUri.run {
                uploadFile = FileBase64Encoder.uriToFile(this@PersonalDataOldActivity, contentUri)
            }
        }
        EasyHttp.post(this)
            .api(UpdateImageApi().apply { setFile(uploadFile) })
            .request(object : HttpCallbackProxy<HttpData<UpdateImageApi.Bean>>(this) {
                override fun onHttpSuccess(result: HttpData<UpdateImageApi.Bean>) {
                    // When the response carries data, showUrlValue is stored for display and for
                    // the result intent, while baseUrlValue and resourceKey become the avatar
                    // image and id sent to editData. When there is no data, nothing happens.
                    result.getData()?.run {
                        avatarUrl = showUrlValue
                        editData(baseUrlValue, resourceKey, null, null)
                        // Deletes the file passed in, which is the cropped file, not the converted
                        // uploadFile. This happens only on the crop-success path, where deleteFile
                        // is true.
                        if (deleteFile) {
                            file.delete()
                        }
                    }
                }

            })
    }
}
