/*
 * Watches every input's text and sets the main view's enabled flag to whether all of them are
 * non-empty, checking once at build and again after each edit. A static weak map keys validators
 * by their main view, so building a second one for the same button removes the first one's
 * watchers and only the newest drives it.
 */
package form

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import java.lang.ref.WeakReference
import java.util.WeakHashMap

/**
 * Keeps a form's main button enabled only while every one of its input views holds some text.
 * Built with [InputValidationBuilder]: `with(activity).addView(a).addView(b).setMain(button).build()`.
 */
class FormValidator private constructor(
    private val inputs: List<TextView>,
    private val main: View
) : TextWatcher {

    init {
        // A later validator for the same button replaces the earlier one (screens that switch
        // between forms rebuild it).
        ACTIVE.put(main, WeakReference(this))?.get()?.detach()
        // One watcher instance serves all inputs, and any edit re-checks the whole list.
        inputs.forEach { it.addTextChangedListener(this) }
        // Sets the state at once, so a form that starts empty shows a disabled button.
        update()
    }

    private fun detach() = inputs.forEach { it.removeTextChangedListener(this) }

    /** Enables the main view when all inputs are filled, disables it otherwise. */
    fun update() {
        // all() over an empty list is true, so with no inputs the button is always enabled.
        main.isEnabled = inputs.all { !it.text.isNullOrEmpty() }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) = update()

    private companion object {
        // Keys are weak and values are WeakReferences, so this map alone keeps neither a view nor
        // its validator alive.
        val ACTIVE = WeakHashMap<View, WeakReference<FormValidator>>()
    }

    class InputValidationBuilder private constructor(private val activity: Activity) {

        private val inputs = ArrayList<TextView>()
        private var main: View? = null

        companion object {
            @JvmStatic
            fun with(activity: Activity): InputValidationBuilder = InputValidationBuilder(activity)
        }

        /** Adds an input; a null view is skipped. */
        fun addView(view: TextView?): InputValidationBuilder {
            view?.let { inputs.add(it) }
            return this
        }

        fun setMain(view: View): InputValidationBuilder {
            main = view
            return this
        }

        fun setMainView(view: View): InputValidationBuilder = setMain(view)

        /** Starts watching; without a main view there is nothing to validate and null comes back. */
        fun build(): FormValidator? = main?.let { FormValidator(inputs, it) }
    }
}
