/*
 * Keeps the names of logged-in players in one shared static list. addLogin skips names already
 * present, so each name appears at most once until removeLogin or clearLogin removes it.
 */
package me.fernando.login;

import java.util.ArrayList;

public class LogerPlayers {

	public static ArrayList<String> LoginON = new ArrayList<String>();
	public static ArrayList<String> PlayersRegistrados = new ArrayList<String>();
	
	public static void addLogin(String playername){
		if(!LoginON.contains(playername)){
			LoginON.add(playername);
		}
	}
	
	
	public static void removeLogin(String playername){
		LoginON.remove(playername);
	}
	
	public static void clearLogin(){
		LoginON.clear();
	}
	
	public static boolean ContainsLogin(String player){
		if(LoginON.contains(player)){
			return true;
		}
		return false;
	}
}
