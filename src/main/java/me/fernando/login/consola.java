/*
 * Console test run that adds eleven names, Jugador0 to Jugador10, to the login list, looks for
 * Jugador3 and prints every entry.
 */
package me.fernando.login;

public class consola {

	public static void main(String[] args) {
		
		for(int i = 0; i < 11; i++){
			System.out.println("Añadido: Jugador" + i);
			LogerPlayers.addLogin("Jugador" + i);
		}
		if(LogerPlayers.ContainsLogin("Jugador3")){
			System.out.println("Se a encontrado el Jugador3");
		}
		for(String str : LogerPlayers.LoginON){
			System.out.println("Jugadores" + str);
		}

	}

}
