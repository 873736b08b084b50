/*
 * Supplies every piece of user-facing text for the app in one of two languages. A caller passes an
 * AppLanguage to localizedText, which builds a LocalizedText. Most of its fields are plain
 * strings. The help content is held as HelpSection and HelpItem values, and a few fields are
 * functions that insert a runtime value into a message. Nothing is cached between calls: each call
 * constructs a new LocalizedText and new help lists, so keeping the result is up to the caller.
 * Both branches fill the same named arguments, which keeps the two languages in step field for
 * field.
 */
package com.draratec.ua5.presentation

/**
 * Holds the whole text set for one language. Every field is required and none has a default, so
 * adding a field means supplying it in each branch of localizedText, or the code will not compile.
 * Four fields are functions rather than strings. updatingProgress takes a percentage, while
 * runCommand, colorThemeChanged and cursorThemeChanged take a name to embed; for example,
 * colorThemeChanged("BLUE") gives "Color theme: BLUE" in English. Because this is a data class,
 * the generated equals and hashCode include those function fields, and functions compare by
 * identity rather than by the text they produce.
 */
data class LocalizedText(
    val appTitle: String,
    val searchPlaceholder: String,
    val clearSearch: String,
    val search: String,
    val updatingProgress: (Int) -> String,
    val sendChanges: String,
    val receiveChanges: String,
    val addEntry: String,
    val searchInProgress: String,
    val delete: String,
    val edit: String,
    val footer: String,
    val help: String,
    val ok: String,
    val deleteEntryQuestion: String,
    val cancel: String,
    val forwardChanges: String,
    val sendChangesQuestion: String,
    val serverUnavailable: String,
    val yes: String,
    val no: String,
    val commandConfirmation: String,
    val runCommand: (String) -> String,
    val selectLink: String,
    val addEntryTitle: String,
    val editEntryTitle: String,
    val headword: String,
    val description: String,
    val save: String,
    val helpHint: String,
    val descriptionCopied: String,
    val privacyChoices: String,
    val buyPersonalVersion: String,
    val helpIntro: String,
    val helpSections: List<HelpSection>,
    val desktopHelpSection: HelpSection,
    val updateAvailable: String,
    val updateNotificationsEnabled: String,
    val updateNotificationsDisabled: String,
    val unknownColorMessage: String,
    val colorThemeChanged: (String) -> String,
    val colorHelpMessage: String,
    val unknownCursorMessage: String,
    val cursorThemeChanged: (String) -> String,
    val cursorHelpMessage: String
)

/**
 * Chooses the text set with a when expression that has no else branch, so it must cover every
 * AppLanguage value; adding a language becomes a compile error until a matching branch exists. The
 * result is built on each call rather than stored. For example,
 * localizedText(AppLanguage.SLOVENIAN).updatingProgress(42) yields "Posodabljam… 42 %". Any Int is
 * printed exactly as given, including negatives or values over 100, with a space before the
 * percent sign. Strings passed to the other lambdas are inserted without trimming or escaping, so
 * in English runCommand("#RMALL") reads "Do you want to run #RMALL?".
 */
fun localizedText(language: AppLanguage): LocalizedText =
    when (language) {
        // English text set. The help content is built as seven HelpSection values, each with a
        // title and a list of HelpItem pairs. The first part of each pair is the example input and
        // the second is its explanation, and list order is the order in which they are stored. The
        // key " SCREEN LARGE" begins with a space, which its own text and helpIntro describe as
        // the trigger for description-only search; trimming it would contradict both. The desktop
        // section is a separate field, not an element of helpSections. Here forwardChanges and
        // sendChanges carry the same text, "Send changes", while the Slovenian set words them
        // differently.
        AppLanguage.ENGLISH -> LocalizedText(
            appTitle = "Crossword Assistant",
            searchPlaceholder = "Search....",
            clearSearch = "Clear search",
            search = "Search",
            updatingProgress = { "Updating… $it %" },
            sendChanges = "Send changes",
            receiveChanges = "Receive changes",
            addEntry = "Add entry",
            searchInProgress = "Searching",
            delete = "Delete",
            edit = "Edit",
            footer = "TDemo, 2022/26",
            help = "Help",
            ok = "OK",
            deleteEntryQuestion = "Delete entry?",
            cancel = "Cancel",
            forwardChanges = "Send changes",
            sendChangesQuestion = "Do you want to send changes to the server?",
            serverUnavailable = "Could not connect to the server. Please try again later.",
            yes = "Yes",
            no = "No",
            commandConfirmation = "Confirm command",
            runCommand = { "Do you want to run $it?" },
            selectLink = "Select link",
            addEntryTitle = "Add entry",
            editEntryTitle = "Edit entry",
            headword = "Headword",
            description = "Description",
            save = "Save",
            helpHint = "? = HELP",
            descriptionCopied = "Description copied to clipboard.",
            privacyChoices = "Privacy settings",
            buyPersonalVersion = "Buy the personal version",
            helpIntro = "Separate a headword and description with a space. To search by description, always start with a space and then enter one or more words from the description.",
            helpSections = listOf(
                HelpSection("SEARCH", listOf(
                    HelpItem("SIEVE", "Searches for a headword."),
                    HelpItem("SIEVE SCREEN", "Searches a headword and words in its description."),
                    HelpItem(" SCREEN LARGE", "A leading space searches descriptions only."),
                    HelpItem("S.EVE", "A dot represents one unknown character."),
                    HelpItem("SIE*", "An asterisk represents any sequence of characters."),
                    HelpItem("SIEVE+", "A final + shows up to 100 results."),
                    HelpItem("# or #15", "Shows the latest 10 or 15 entries (up to 500)."),
                )),
                HelpSection("LINKS AND ENTRIES", listOf(
                    HelpItem("@RIBNICA", "Creates a link to another headword in a description."),
                    HelpItem("HEADWORD DESCRIPTION +", "Enter it in search and press + to add an entry quickly."),
                    HelpItem("SEND / RECEIVE", "Send your changes or receive the next database update."),
                )),
                HelpSection("DATA", listOf(
                    HelpItem("#RMDUP", "Removes duplicate entries."),
                    HelpItem("#RMHIS", "Removes local change history."),
                    HelpItem("#BACKUP or #BA", "Creates a backup."),
                    HelpItem("#RESTORE or #RE", "Restores a backup."),
                    HelpItem("#RMALL", "Permanently clears the database – create a backup first."),
                    HelpItem("#RESTOREALL or #RA", "Restores the original database and removes local changes."),
                    HelpItem("#RMBACKUP or #RMBA", "Removes the backup."),
                )),
                HelpSection("APPEARANCE", listOf(
                    HelpItem("#COLOR DEFAULT", "Sets the default PURPLE theme."),
                    HelpItem("#COLOR PURPLE", "Also available: YELLOW, BLUE, GREEN, RED, ORANGE, PINK, GRAY and DARK."),
                    HelpItem("#COLOR #FF0000", "Sets a custom theme color in #RRGGBB format."),
                    HelpItem("#CURSOR AUTO", "Automatically adjusts the cursor color to the theme brightness."),
                    HelpItem("#CURSOR WHITE", "Also accepts PURPLE, YELLOW, BLUE, GREEN, RED, ORANGE, PINK, GRAY, DARK, WHITE and BLACK."),
                    HelpItem("#CURSOR #FFFFFF", "Sets a custom cursor color in #RRGGBB format."),
                    HelpItem("?", "Opens this help."),
                )),
                HelpSection("UPDATES", listOf(
                    HelpItem("#UPDON / #UPDOFF", "Enables or disables the update check when the app starts."),
                )),
                HelpSection("DESCRIPTION USE", listOf(
                    HelpItem("SHORT TAP", "Opens @HEADWORD links when the description contains them."),
                    HelpItem("LONG PRESS", "Copies the complete description to the clipboard."),
                )),
                HelpSection("ADS", listOf(
                    HelpItem("PRIVACY SETTINGS", "Opens ad consent choices when they are available."),
                )),
            ),
            desktopHelpSection = HelpSection("DESKTOP VERSION", listOf(
                HelpItem("#DEFDIR", "Opens the application data directory."),
            )),
            updateAvailable = "A data update is available. Tap Receive changes.",
            updateNotificationsEnabled = "Update notifications are enabled.",
            updateNotificationsDisabled = "Update notifications are disabled.",
            unknownColorMessage = "Unknown color. Use a theme name or #RRGGBB, for example PURPLE or #FF0000.",
            colorThemeChanged = { "Color theme: $it" },
            colorHelpMessage = "Available: DEFAULT, PURPLE, YELLOW, BLUE, GREEN, RED, ORANGE, PINK, GRAY, DARK. Custom color example: #COLOR #FF0000.",
            unknownCursorMessage = "Unknown cursor color. Use AUTO, a color name or #RRGGBB.",
            cursorThemeChanged = { "Cursor color: $it" },
            cursorHelpMessage = "Available: AUTO, PURPLE, YELLOW, BLUE, GREEN, RED, ORANGE, PINK, GRAY, DARK, WHITE, BLACK or #RRGGBB.",
        )
        // Slovenian text set, laid out with the same seven help sections in the same order as the
        // English one, so section and item positions line up between the languages. Command keys
        // such as #RMDUP, #COLOR and #CURSOR, and the color names, stay in English, while example
        // words and all explanations are translated. The search examples use REŠETO and SITO in
        // place of SIEVE and SCREEN, again with a leading space on the description-only key.
        // helpHint shows both the Slovenian and the English word for help, and footer is identical
        // in both sets. The text contains non-ASCII letters such as Č and Š.
        AppLanguage.SLOVENIAN -> LocalizedText(
            appTitle = "Ugankarski Asistent",
            searchPlaceholder = "Iskanje....",
            clearSearch = "Počisti iskanje",
            search = "Išči",
            updatingProgress = { "Posodabljam… $it %" },
            sendChanges = "Pošlji spremembe",
            receiveChanges = "Prejmi spremembe",
            addEntry = "Dodaj vnos",
            searchInProgress = "Iskanje poteka",
            delete = "Izbriši",
            edit = "Uredi",
            footer = "TDemo, 2022/26",
            help = "Pomoč",
            ok = "V redu",
            deleteEntryQuestion = "Izbrišem vnos?",
            cancel = "Prekliči",
            forwardChanges = "Posreduj spremembe",
            sendChangesQuestion = "Ali želite poslati spremembe na strežnik?",
            serverUnavailable = "Povezave s strežnikom ni bilo mogoče vzpostaviti. Poskusite znova pozneje.",
            yes = "Da",
            no = "Ne",
            commandConfirmation = "Potrditev ukaza",
            runCommand = { "Ali želite izvesti $it?" },
            selectLink = "Izberite povezavo",
            addEntryTitle = "Dodaj vnos",
            editEntryTitle = "Uredi vnos",
            headword = "Geslo",
            description = "Opis",
            save = "Shrani",
            helpHint = "? = POMOČ/HELP",
            descriptionCopied = "Opis je kopiran v odložišče.",
            privacyChoices = "Nastavitve zasebnosti",
            buyPersonalVersion = "Kupi osebno različico",
            helpIntro = "Geslo in opis loči presledek. Iskanje po opisu vedno pričnemo s presledkom, nato navedemo besedo ali več besed opisa.",
            helpSections = listOf(
                HelpSection("ISKANJE", listOf(
                    HelpItem("REŠETO", "Poišče geslo."),
                    HelpItem("REŠETO SITO", "Poišče geslo in besede v opisu."),
                    HelpItem(" SITO VELIKO", "Presledek na začetku poišče samo po opisu."),
                    HelpItem("RE.E.O", "Pika predstavlja eno neznano črko."),
                    HelpItem("RE*", "Zvezdica predstavlja poljuben niz znakov."),
                    HelpItem("REŠETO+", "Znak + prikaže do 100 zadetkov."),
                    HelpItem("# ali #15", "Prikaže zadnjih 10 oziroma 15 vnosov (največ 500)."),
                )),
                HelpSection("POVEZAVE IN VNOSI", listOf(
                    HelpItem("@RIBNICA", "V opisu ustvari povezavo na drugo geslo."),
                    HelpItem("GESLO OPIS +", "Vnesite v iskanje in pritisnite + za hiter nov vnos."),
                    HelpItem("POŠLJI / PREJMI", "Pošljite svoje spremembe ali prejmite naslednjo posodobitev baze."),
                )),
                HelpSection("PODATKI", listOf(
                    HelpItem("#RMDUP", "Odstrani podvojene vnose."),
                    HelpItem("#RMHIS", "Izbriše zgodovino lokalnih sprememb."),
                    HelpItem("#BACKUP ali #BA", "Ustvari varnostno kopijo."),
                    HelpItem("#RESTORE ali #RE", "Obnovi varnostno kopijo."),
                    HelpItem("#RMALL", "Nepovratno izprazni bazo – prej ustvarite kopijo."),
                    HelpItem("#RESTOREALL ali #RA", "Obnovi originalno bazo in odstrani lokalne spremembe."),
                    HelpItem("#RMBACKUP ali #RMBA", "Odstrani varnostno kopijo."),
                )),
                HelpSection("VIDEZ", listOf(
                    HelpItem("#COLOR DEFAULT", "Nastavi privzeto temo PURPLE."),
                    HelpItem("#COLOR PURPLE", "Na voljo so tudi YELLOW, BLUE, GREEN, RED, ORANGE, PINK, GRAY in DARK."),
                    HelpItem("#COLOR #FF0000", "Nastavi poljubno barvo teme v obliki #RRGGBB."),
                    HelpItem("#CURSOR AUTO", "Barvo kurzorja samodejno prilagodi svetlosti teme."),
                    HelpItem("#CURSOR WHITE", "Sprejme tudi imena PURPLE, YELLOW, BLUE, GREEN, RED, ORANGE, PINK, GRAY, DARK, WHITE in BLACK."),
                    HelpItem("#CURSOR #FFFFFF", "Nastavi poljubno barvo kurzorja v obliki #RRGGBB."),
                    HelpItem("?", "Odpre to pomoč."),
                )),
                HelpSection("POSODOBITVE", listOf(
                    HelpItem("#UPDON / #UPDOFF", "Vključi oziroma izključi preverjanje posodobitev ob zagonu."),
                )),
                HelpSection("UPORABA OPISOV", listOf(
                    HelpItem("KRATEK DOTIK", "Odpre povezave @GESLO, če jih opis vsebuje."),
                    HelpItem("DOLGI PRITISK", "Kopira celoten opis v odložišče."),
                )),
                HelpSection("OGLASI", listOf(
                    HelpItem("NASTAVITVE ZASEBNOSTI", "Odpre možnosti soglasja za oglase, ko so na voljo."),
                )),
            ),
            desktopHelpSection = HelpSection("NAMIZNA RAZLIČICA", listOf(
                HelpItem("#DEFDIR", "Odpre mapo s podatki aplikacije."),
            )),
            updateAvailable = "Na voljo je posodobitev podatkov. Pritisnite Prejmi spremembe.",
            updateNotificationsEnabled = "Obvestila o posodobitvah so vključena.",
            updateNotificationsDisabled = "Obvestila o posodobitvah so izključena.",
            unknownColorMessage = "Neznana barva. Uporabi ime teme ali zapis #RRGGBB, na primer PURPLE ali #FF0000.",
            colorThemeChanged = { "Barvna tema: $it" },
            colorHelpMessage = "Na voljo: DEFAULT, PURPLE, YELLOW, BLUE, GREEN, RED, ORANGE, PINK, GRAY, DARK. Primer poljubne barve: #COLOR #FF0000.",
            unknownCursorMessage = "Neznana barva kurzorja. Uporabi AUTO, ime barve ali zapis #RRGGBB.",
            cursorThemeChanged = { "Barva kurzorja: $it" },
            cursorHelpMessage = "Na voljo: AUTO, PURPLE, YELLOW, BLUE, GREEN, RED, ORANGE, PINK, GRAY, DARK, WHITE, BLACK ali #RRGGBB.",
        )
    }
