/*
 * Declares an empty public class that holds no state and defines no behavior.
 */
package ar.com.rr.game.hephaistos.random;

public class RandomActionsManager
{
}
