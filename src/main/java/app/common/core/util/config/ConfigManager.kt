/*
 * One eagerly built instance for the whole process; shareAds is a plain var, which callers such as
 * the test's tearDown set or clear.
 */
package app.common.core.util.config

import com.qianfanyun.base.entity.QfAdEntity

class ConfigManager private constructor() {
    /**
     * The share ads of the app's config; none until the config holds some.
     */
    var shareAds: MutableList<QfAdEntity>? = null

    companion object {
        private val instance = ConfigManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
