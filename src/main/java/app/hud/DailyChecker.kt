/*
 * Decides whether the daily reward is new by fetching the date from a server, packing the month
 * and day into one number and comparing it with the stored reward date. update() drives the check
 * and sets state, which isError and isNew then read. A failed fetch sets state to ERROR and skips
 * the comparison, leaving the stored date unchanged.
 */
package app.hud

import app.progression.Setting
import app.progression.TextKey
import app.daily.DailyState
import game.screens.MainGame
import java.net.URL
import com.badlogic.gdx.utils.Json
import com.badlogic.gdx.utils.JsonReader
import com.badlogic.gdx.utils.JsonValue

class DailyChecker {
  var state: DailyState = DailyState.TODAY

  private fun fetchServerTime(): String? {
    return try {
      val url = URL(MainGame.controller.getText(TextKey.SERVER_TIME_URL))
      val response = url.readBytes()
      String(response)
    } catch (exception: Exception) {
      MainGame.controller.logException(exception)
      state = DailyState.ERROR
      null
    }
  }

  private fun readInt(mapper: Json, key: String, root: JsonValue): Int =
    mapper.readValue(key, Int::class.java, root)

  val isError get() = state == DailyState.ERROR

  val isNew get() = state == DailyState.NEW

  /**
   * Picks the continue screen when the resume setting is enabled, and the main menu otherwise.
   */
  fun getScreen() = if (Setting.RESUME.enabled) MainGame.menuScreen.continueScreen() else MainGame.menuScreen.mainMenuScreen()

  fun update() {
    val mapper = Json()
    val timeResponse = fetchServerTime()
    timeResponse?.let {
      val jsonValue = JsonReader().parse(it)

      val globalMonth = readInt(mapper, "month", jsonValue)
      val globalDay = readInt(mapper, "day", jsonValue)
      // Server date packed as MMDD
      val date = globalMonth * 100 + globalDay

      // A first launch forces NEW even when the dates match; for example, month 3 and day 7 pack
      // to 307, which then becomes the stored date.
      if (MainGame.rewardDate != date || Setting.FIRST_LAUNCH.enabled) {
        state = DailyState.NEW
        MainGame.rewardDate = date
      } else {
        state = DailyState.TODAY
      }
    }
  }
}
