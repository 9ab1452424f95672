/*
 * Labels browser support as either Custom Tabs or unknown, visible only inside the library group.
 */
package app.customtabs

import androidx.annotation.RestrictTo

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
enum class BrowserType {
    CustomTabs,
    Unknown,
}
