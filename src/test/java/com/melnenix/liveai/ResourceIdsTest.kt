/*
 * Robolectric test that checks the fixed resource ids in AppResourceIds and AppResources against
 * the ids Resources.getIdentifier finds by type and name in the app's package. It also compares
 * one id with R and reads one resource value.
 */
package com.melnenix.liveai

import app.resource.AppResources
import com.melnenix.base.AppResourceIds
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The ids that the code writes as numbers are the ones the resource table gives the same names. */
@RunWith(RobolectricTestRunner::class)
class ResourceIdsTest {

    private val resources = RuntimeEnvironment.getApplication().resources

    /**
     * getIdentifier returns 0 for an unknown name, so a renamed or removed resource fails the
     * matching assertion.
     */
    private fun id(type: String, name: String) = resources.getIdentifier(name, type, "com.melnenix.liveai")

    @Test
    fun pinnedIdsResolveByName() {
        assertEquals(AppResourceIds.ColorIds.white, id("color", "white"))
        assertEquals(AppResourceIds.DimensionIds.dp_10, id("dimen", "dp_10"))
        assertEquals(AppResourceIds.StyleIds.BaseDialogTheme, id("style", "BaseDialogTheme"))
        assertEquals(AppResources.Layout2.widget_status_layout, id("layout", "widget_status_layout"))
        assertEquals(AppResources.Mipmap.abc, id("mipmap", "abc"))
        assertEquals(AppResources.Raw.gacha_effects, id("raw", "gacha_effects"))
        assertEquals(AppResources.Id.rv_create_agent_basic_information_sel_role_classify_list,
            id("id", "rv_create_agent_basic_information_sel_role_classify_list"))
        assertEquals(R.color.white, AppResourceIds.ColorIds.white)
        // Checks the value behind the id as well: the integer resource must read 300.
        assertEquals(300, resources.getInteger(AppResourceIds.IntegerIds.window_anim_duration))
    }
}
