/*
 * Loads what is known about one user, given by txCode, from two child sources: a friendship check
 * that yields a Boolean and a profile fetch that yields a ContactItemBean. Both children are
 * handed to ListDataSource, which is subscribed as one list of mixed results. When the base class
 * reports that it has finished, the friendship answer is copied onto the profile bean, so
 * observers get a single ContactItemBean with isFriend filled in. subscribe(MutableLiveData)
 * adapts that list callback into LiveData for UI code.
 */
package com.tencent.qcloud.tim.uikit.component.network.source

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.tencent.imsdk.v2.V2TIMFriendCheckResult
import com.tencent.imsdk.v2.V2TIMFriendshipManager
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import com.tencent.qcloud.tim.uikit.component.error.V2TIMValueCallback
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI
import com.tencent.qcloud.tim.uikit.modules.LocalizeHelper
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean

class UserInfoSource @JvmOverloads constructor(
    txCode: String,
    val friendship: FriendshipSource = FriendshipSource(txCode),
    val userProfile: UserProfileSource = UserProfileSource(txCode)
) : ListDataSource<Any>(friendship, userProfile) {

    override fun onDataSourceFinished() {
        // Only an exact true counts as a friend, so a null friendship result reads as false. This
        // runs before super so the flag is set before the base class's finishing step.
        userProfile.result?.isFriend = friendship.result == true
        super.onDataSourceFinished()
    }

    fun subscribe(liveData: MutableLiveData<ContactItemBean>) {
        this.subscribe(object : DataLoadCallback<List<Any>> {

            override fun onLoadFailed(code: Int, msg: String?, exception: Exception?) {
                // Observers receive null both on failure and when no profile was loaded, so they
                // cannot tell the two apart.
                liveData.postValue(null)
            }

            override fun onDataLoaded(data: List<Any>) {
                // The list mixes the Boolean from the friendship check and the profile bean, so
                // the bean is picked by type rather than by position.
                val result = data.firstOrNull { it is ContactItemBean } as? ContactItemBean
                liveData.postValue(result)
            }
        })
    }

    companion object {
        const val TAG = "UserInfoSource"
    }

    class FriendshipSource(val txCode: String) : DataSource<Boolean>() {
        public override fun onSubscription() {
            V2TIMManager.getFriendshipManager()
                .checkFriend(txCode, V2TIMFriendshipManager.V2TIM_FRIEND_TYPE_BOTH,
                    object : V2TIMValueCallback<V2TIMFriendCheckResult>() {
                        override fun onError(code: Int, desc: String) {
                            super.onError(code, desc)
                            // A failed friendship check is reported as "not a friend" instead of
                            // as a failure.
                            this@FriendshipSource.setResult(false)
                        }

                        override fun onSuccess(result: V2TIMFriendCheckResult?) {
                            // Only a two-way relation counts, so one-way friendships and a null
                            // result give false.
                            val value = result != null && result.resultType == V2TIMFriendCheckResult.V2TIM_FRIEND_RELATION_TYPE_BOTH_WAY
                            this@FriendshipSource.setResult(value)
                        }
                    })
        }
    }

    class UserProfileSource(val txCode: String) : DataSource<ContactItemBean>() {
        override fun onSubscription() {
            UserAPI.getUserProfile(txCode,
                object :
                    V2TIMValueCallback<V2TIMUserFullInfo>() {
                    override fun onError(code: Int, desc: String?) {
                        super.onError(code, desc)
                        Log.w(TAG, "Error code = $code, desc = $desc")
                        // Unlike the friendship check, a profile error is passed on as a failure
                        // with its code and description.
                        this@UserProfileSource.setFailure(code, desc)
                    }

                    override fun onSuccess(userInfo: V2TIMUserFullInfo?) {
                        // A null userInfo gives a null result instead of a converted bean.
                        val value = userInfo?.let { LocalizeHelper.convertTIMUser(userInfo) }
                        Log.i(TAG, "onSuccess, $value")
                        this@UserProfileSource.setResult(value)
                    }
                }
            )
        }
    }
}
