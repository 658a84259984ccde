/*
 * Holds the game data taken from the init response. parseGameInfo fills name, icon, validity and
 * ejection, and copies the optional close content and tips into AppConfig. parseMaintenance keeps
 * only the maintenance text.
 */
package login.core;

import org.json.JSONObject;

import config.AppConfig;

public final class GameInfo {
  public String maintenanceContent;
  public String gameName;
  public String gameIcon;
  public int validity;
  public int ejection;

  public int getEjection() {
    return this.ejection;
  }

  public void parseGameInfo(JSONObject data) {
    this.gameName = data.optString("gameName");
    this.gameIcon = data.optString("gameIcon");
    this.validity = data.optInt("validity");
    this.ejection = data.optInt("ejection");
    // The close block is optional; when it is absent, AppConfig's close content and tips keep
    // their earlier values.
    JSONObject closeObj = data.optJSONObject("close");
    if (closeObj != null) {
      AppConfig.getInstance().setCloseContent(closeObj.optString("content"));
      AppConfig.getInstance().setCloseTips(closeObj.optString("tips"));
    }
  }

  public String getGameIcon() {
    return gameIcon;
  }

  public void parseMaintenance(JSONObject data) {
    data.optString("maintenanceStartTime");
    data.optString("maintenanceEndTime");
    this.maintenanceContent = data.optString("maintenanceContent");
  }

  public String getGameName() {
    return gameName;
  }

  public int getValidity() {
    return this.validity;
  }
}
