package com.draratec.ua5.presentation

/**
 * Returns one full set of UI strings per language. The when has no else branch, so adding an
 * AppLanguage value is a compile error until a matching LocalizedText is added here. Every text is
 * a constructor argument, so each language must list every field; a missing one is also a compile
 * error, not a silent fallback to English.
 */
fun localizedText(language: AppLanguage): LocalizedText =
    when (language) {
        // The help texts here describe command syntax, such as #RMDUP, #COLOR or the trailing +
        // for 100 results. They are documentation only; changing a command or limit where it is
        // parsed means updating both language blocks by hand, since nothing ties these strings to
        // the parser. The command keywords stay in English in both languages, and only the
        // explanations are translated.
        AppLanguage.ENGLISH -> LocalizedText(
            appName = "Crossword Assistant",
            searchHint = "Search....",
            clearSearch = "Clear search",
            search = "Search",
            updateProgress = { "Updating… $it %" },
            sendChanges = "Send changes",
            receiveChanges = "Receive changes",
            addEntry = "Add entry",
            searching = "Searching",
            delete = "Delete",
            edit = "Edit",
            appIconCredit = "TDemo, 2022/26",
            help = "Help",
            ok = "OK",
            deleteEntryQuestion = "Delete entry?",
            cancel = "Cancel",
            sendFilesTitle = "Send changes",
            sendFilesQuestion = "Do you want to send changes to the server?",
            ftpErrorMessage = "Could not connect to the server. Please try again later.",
            yes = "Yes",
            no = "No",
            confirmCommand = "Confirm command",
            confirmCommandQuestion = { "Do you want to run $it?" },
            chooseLink = "Select link",
            addEntryDialog = "Add entry",
            editEntryDialog = "Edit entry",
            headwordLabel = "Headword",
            descriptionLabel = "Description",
            saveDialog = "Save",
            helpQuick = "? = HELP",
            descriptionCopied = "Description copied to clipboard.",
            dataSettings = "Privacy settings",
            premiumTitle = "Buy the personal version",
            desktopInfo = "Separate a headword and description with a space. To search by description, always start with a space and then enter one or more words from the description.",
            commands = listOf(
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
            desktopCommands = HelpSection("DESKTOP VERSION", listOf(
                HelpItem("#DEFDIR", "Opens the application data directory."),
            )),
            updateAvailable = "A data update is available. Tap Receive changes.",
            updateNotificationsEnabled = "Update notifications are enabled.",
            updateNotificationsDisabled = "Update notifications are disabled.",
            unknownColor = "Unknown color. Use a theme name or #RRGGBB, for example PURPLE or #FF0000.",
            colorThemeState = { "Color theme: $it" },
            colorCommandsHelp = "Available: DEFAULT, PURPLE, YELLOW, BLUE, GREEN, RED, ORANGE, PINK, GRAY, DARK. Custom color example: #COLOR #FF0000.",
            unknownCursorColor = "Unknown cursor color. Use AUTO, a color name or #RRGGBB.",
            cursorColorState = { "Cursor color: $it" },
            cursorCommandsHelp = "Available: AUTO, PURPLE, YELLOW, BLUE, GREEN, RED, ORANGE, PINK, GRAY, DARK, WHITE, BLACK or #RRGGBB.",
        )
        // The example search words differ from the English block, but the wildcard rules must
        // match. RE.E.O uses one dot per unknown letter, so it matches six-letter headwords such
        // as REŠETO. The English S.EVE matches five-letter SIEVE in the same way.
        AppLanguage.SLOVENIAN -> LocalizedText(
            appName = "Ugankarski Asistent",
            searchHint = "Iskanje....",
            clearSearch = "Počisti iskanje",
            search = "Išči",
            updateProgress = { "Posodabljam… $it %" },
            sendChanges = "Pošlji spremembe",
            receiveChanges = "Prejmi spremembe",
            addEntry = "Dodaj vnos",
            searching = "Iskanje poteka",
            delete = "Izbriši",
            edit = "Uredi",
            appIconCredit = "TDemo, 2022/26",
            help = "Pomoč",
            ok = "V redu",
            deleteEntryQuestion = "Izbrišem vnos?",
            cancel = "Prekliči",
            sendFilesTitle = "Posreduj spremembe",
            sendFilesQuestion = "Ali želite poslati spremembe na strežnik?",
            ftpErrorMessage = "Povezave s strežnikom ni bilo mogoče vzpostaviti. Poskusite znova pozneje.",
            yes = "Da",
            no = "Ne",
            confirmCommand = "Potrditev ukaza",
            confirmCommandQuestion = { "Ali želite izvesti $it?" },
            chooseLink = "Izberite povezavo",
            addEntryDialog = "Dodaj vnos",
            editEntryDialog = "Uredi vnos",
            headwordLabel = "Geslo",
            descriptionLabel = "Opis",
            saveDialog = "Shrani",
            helpQuick = "? = POMOČ/HELP",
            descriptionCopied = "Opis je kopiran v odložišče.",
            dataSettings = "Nastavitve zasebnosti",
            premiumTitle = "Kupi osebno različico",
            desktopInfo = "Geslo in opis loči presledek. Iskanje po opisu vedno pričnemo s presledkom, nato navedemo besedo ali več besed opisa.",
            commands = listOf(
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
            desktopCommands = HelpSection("NAMIZNA RAZLIČICA", listOf(
                HelpItem("#DEFDIR", "Odpre mapo s podatki aplikacije."),
            )),
            updateAvailable = "Na voljo je posodobitev podatkov. Pritisnite Prejmi spremembe.",
            updateNotificationsEnabled = "Obvestila o posodobitvah so vključena.",
            updateNotificationsDisabled = "Obvestila o posodobitvah so izključena.",
            unknownColor = "Neznana barva. Uporabi ime teme ali zapis #RRGGBB, na primer PURPLE ali #FF0000.",
            colorThemeState = { "Barvna tema: $it" },
            colorCommandsHelp = "Na voljo: DEFAULT, PURPLE, YELLOW, BLUE, GREEN, RED, ORANGE, PINK, GRAY, DARK. Primer poljubne barve: #COLOR #FF0000.",
            unknownCursorColor = "Neznana barva kurzorja. Uporabi AUTO, ime barve ali zapis #RRGGBB.",
            cursorColorState = { "Barva kurzorja: $it" },
            cursorCommandsHelp = "Na voljo: AUTO, PURPLE, YELLOW, BLUE, GREEN, RED, ORANGE, PINK, GRAY, DARK, WHITE, BLACK ali #RRGGBB.",
        )
    }
