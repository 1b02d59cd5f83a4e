// Stand-in for the maker's engine (kairo.*), which cannot be had: commands to the application.
package kairo.app.command;

public enum AppCommand {
    /** The platform's back: ends the application. */
    BACK
}
