// Stand-in for androidx.activity.result's ActivityResult: the result code and data an activity returned.
package androidx.activity.result

import android.content.Intent

class ActivityResult(val resultCode: Int, val data: Intent?)
