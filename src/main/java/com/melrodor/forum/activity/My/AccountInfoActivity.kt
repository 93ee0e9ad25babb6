/*
 * Shows account details for the user described by the PersonHeadItemEntity passed in the "data"
 * extra. init prepares the list, header and IP location text from that entity, then getData
 * fetches account info for the user id. The response picks one of two layouts: for user_type 1, a
 * list of groups with an IP location row appended; otherwise, a personal panel filled by
 * setPersonInfo from the phone and isService extras. Failure states offer a retry that calls
 * getData again.
 */
package com.melrodor.forum.activity.My

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import com.appbase.common.api.UserApi
import com.appbase.common.callback.ApiCallback
import com.appbase.common.util.UserJumpUtils
import com.appkit.common.util.WebJumpUtils
import com.corekit.account.manager.UserManager
import com.corekit.http.RetrofitClient
import com.corekit.utils.RecyclerViewUtils
import lib.common.util.ScreenUtils
import com.corekit.utils.StringUtils
import com.melrodor.forum.activity.adapter.OrganGroupAdapter
import com.melrodor.forum.base.BaseActivity
import com.melrodor.forum.databinding.ActivityAccountinfoBinding
import com.qianfanyun.base.entity.BaseEntity
import com.qianfanyun.base.entity.my.GrouEntity
import com.qianfanyun.base.entity.my.OrganGrouEntity
import com.qianfanyun.base.entity.my.PersonHeadItemEntity
import retrofit2.Call

class AccountInfoActivity : BaseActivity() {
    // Inflates the layout through the binding's static inflate method and sets it as content view
    private val binding: ActivityAccountinfoBinding by lazy {
        val viewBinding = ActivityAccountinfoBinding::class.java
                .getMethod("inflate", LayoutInflater::class.java)
                .invoke(null, layoutInflater) as ActivityAccountinfoBinding
        initExtraViews()
        setContentView(viewBinding.root)
        val activity: Any = this
        if (activity is ViewDataBinding) {
            activity.lifecycleOwner = this
        }
        viewBinding
    }
    private var ipCity = ""
    private var userId = 0
    private var personHeadEntity: PersonHeadItemEntity? = null
    private lateinit var groupAdapter: OrganGroupAdapter

    /**
     * Shows the loading state and requests account info for userId; the success path first
     * dismisses loading. The auth row is shown only when auth_url is non-empty, and its click
     * listener reads that URL from this response.
     */
    fun getData() {
        mLoadingView.showLoading(true)
        RetrofitClient.getInstance().create(UserApi::class.java).getAccountInfo(userId)?.enqueue(object :
                ApiCallback<BaseEntity<OrganGrouEntity?>?>() {
            override fun onSuc(response: BaseEntity<OrganGrouEntity?>?) {
                mLoadingView.dismissLoading()
                if (StringUtils.isEmpty(response?.data?.auth_url)) {
                    binding.llAuth.visibility = View.GONE
                } else {
                    binding.llAuth.visibility = View.VISIBLE
                    binding.tvAuth.setOnClickListener {
                        WebJumpUtils.openUrl(
                                mContext,
                                response?.data?.auth_url,
                                false
                        )
                    }
                }
                if (response?.data?.user_type == 1) {
                    binding.llPersonInfo.visibility = View.GONE
                    binding.rvAccountinfo.visibility = View.VISIBLE
                    // The IP location entry is appended to the response's own list before it is
                    // handed to the adapter, so a response with three groups shows four rows with
                    // the IP row last; an empty group list leaves the adapter untouched.
                    response.data?.group?.let { group ->
                        if (group.size > 0) {
                            group.add(
                                    GrouEntity(
                                            "IP归属地",
                                            ipCity
                                    )
                            )
                            groupAdapter.setData(group)
                        }
                    }
                } else {
                    binding.llPersonInfo.visibility = View.VISIBLE
                    binding.rvAccountinfo.visibility = View.GONE
                    setPersonInfo()
                }
            }

            // Both a non-success ret and a transport failure go to showFail with their code, which
            // also arms a retry.
            override fun onOtherRet(response: BaseEntity<OrganGrouEntity?>?, ret: Int) {
                showFail(ret)

            }


            override fun onFail(
                    call: Call<BaseEntity<OrganGrouEntity?>?>?,
                    e: Throwable?,
                    code: Int
            ) {
                showFail(code)

            }

            override fun onAfter() {
            }
        })
    }

    override fun init(savedInstanceState: Bundle?) {
        RecyclerViewUtils.addDivider(
                binding.rvAccountinfo,
                -1, ScreenUtils.dp2px(mContext, 15f)
        )
        binding.rvAccountinfo.layoutManager = LinearLayoutManager(
                mContext,
                LinearLayoutManager.VERTICAL,
                false
        )
        groupAdapter = OrganGroupAdapter(
                mContext
        )
        binding.rvAccountinfo.adapter = groupAdapter
        // The extra is required: the cast is to a non-null type, so a missing extra throws here. A
        // missing user gives userId 0.
        personHeadEntity = intent.getSerializableExtra("data") as PersonHeadItemEntity
        userId = personHeadEntity?.user?.user_id ?: 0
        // The link to the user's profile page is hidden when the account shown is the signed-in
        // user's own.
        if (userId == UserManager.getInstance().getUid()) {
            binding.tvUserPage.visibility = View.GONE
        } else {
            binding.tvUserPage.visibility = View.VISIBLE
        }
        // The location prefix is stripped from ip_city, so the prefix followed by a city name
        // keeps only the city name; a null or empty result falls back to the unknown placeholder.
        // This text is used in both the group list row and the personal panel.
        ipCity =
                personHeadEntity?.ip_city?.replace("IP归属地：", "") ?: ""
        if (StringUtils.isEmpty(ipCity)) {
            ipCity = "未知"
        }
        // Avatar and name errors are only logged, so the click listeners and the data request
        // below still run.
        try {
            binding.avatarAccountinfo.loadAvatar(
                    personHeadEntity?.user?.avatar,
                    personHeadEntity?.user?.badges
            )
            binding.tvUsername.text = personHeadEntity?.user?.username
        } catch (e: Exception) {
            e.printStackTrace()
        }
        binding.ivBack.setOnClickListener { finish() }
        binding.tvUserPage.setOnClickListener {
            UserJumpUtils.jumpToUser(
                    mContext,
                    userId
            )
        }
        getData()
    }

    override fun setAppTheme() {

    }

    /**
     * Fills the personal panel from intent extras rather than from the response. An empty or
     * missing phone hides both the phone row and its divider line.
     */
    fun setPersonInfo() {
        val isService =
                intent.getBooleanExtra("isService", false)
        val phone =
                intent.getStringExtra("phone")
        if (TextUtils.isEmpty(phone)) {
            binding.llPhone.visibility = View.GONE
            binding.linePhone.visibility = View.GONE
        } else {
            binding.llPhone.visibility = View.VISIBLE
            binding.linePhone.visibility = View.VISIBLE
            binding.tvPhone.text = phone
        }
        binding.tvIpCity.text = ipCity
        // The account type is set only when the entity has a user, showing the service-account
        // label when isService is true and the personal label otherwise.
        if (personHeadEntity?.user != null) {
            val type: String =
                    if (isService) "服务号" else "个人"
            binding.tvAccountType.text = type
        }
    }

    /**
     * Each call replaces the failure-click listener, so one tap retries once through getData,
     * which shows loading again.
     */
    fun showFail(code: Int) {
        mLoadingView.showFailed(
                true,
                code
        )
        mLoadingView.setOnFailedClickListener { getData() }
    }
}
