/*
 * Holds a fixed table of three-colour palettes as named properties of one singleton object. Each
 * palette is built once from an array of "#"-prefixed hex strings and exposed as a List<String>.
 * The object offers no lookup by number, so a caller picks a palette by its property name and
 * reads positions 0, 1 and 2. Several palettes repeat one string in their first two positions, and
 * a few palettes hold exactly the same contents as another.
 */
package app.challenge3

/**
 * Fixed colour palettes, each a list of three hex colour strings.
 */
object ColorPalettes {

    /**
     * Every property follows this form. arrayOf builds a three-element Array<String>, and asList
     * wraps that array as a List backed by it, so size is 3 and only indices 0 to 2 are valid;
     * get(3) throws IndexOutOfBoundsException. The array is created inline and is never stored
     * elsewhere, and Kotlin's List type has no setter, so callers can read entries but not replace
     * them through this reference.
     */
    val colorPalette1 = arrayOf("#13A7E3", "#0512DF", "#1FD0EE").asList()

    val colorPalette2 = arrayOf("#74726D", "#FFFFFF", "#53504C").asList()

    val colorPalette3 = arrayOf("#9B9B9B", "#898989", "#870000").asList()

    /**
     * The first and second strings are identical here. Code that reads positions 0 and 1 as two
     * colours gets the same colour twice. Many later palettes repeat this pattern, so code that
     * reads them should not assume the first two entries differ.
     */
    val colorPalette4 = arrayOf("#FFE600", "#FFE600", "#000000").asList()

    val colorPalette5 = arrayOf("#F7911E", "#F7911E", "#019C5D").asList()

    val colorPalette6 = arrayOf("#015C01", "#8EBA02", "#F10000").asList()

    val colorPalette7 = arrayOf("#EAB313", "#FDDF2E", "#1B1C20").asList()

    val colorPalette8 = arrayOf("#13A4DE", "#011C4C", "#E81D26").asList()

    val colorPalette9 = arrayOf("#08B5EC", "#04B2EB", "#FFFFFF").asList()

    val colorPalette10 = arrayOf("#52B767", "#143CDB", "#FFCB00").asList()

    val colorPalette11 = arrayOf("#407B2A", "#407B2A", "#DBDCDD").asList()

    val colorPalette12 = arrayOf("#3C8AB6", "#79A7C1", "#000000").asList()

    val colorPalette13 = arrayOf("#8F8556", "#978C5A", "#FFFFFF").asList()

    val colorPalette14 = arrayOf("#BA9C5C", "#D3B981", "#000000").asList()

    val colorPalette15 = arrayOf("#DAA93B", "#F8CB4D", "#442D1B").asList()

    val colorPalette16 = arrayOf("#553A14", "#5D421B", "#FFF3C4").asList()

    val colorPalette17 = arrayOf("#19610C", "#134A09", "#FFFFFF").asList()

    val colorPalette18 = arrayOf("#74ABE0", "#74ABE0", "#FFFFFF").asList()

    val colorPalette19 = arrayOf("#02153D", "#093572", "#FFFFFF").asList()

    val colorPalette20 = arrayOf("#009D57", "#00874B", "#F9CF00").asList()

    val colorPalette21 = arrayOf("#54BB67", "#54BB67", "#FFFFFF").asList()

    val colorPalette22 = arrayOf("#1E74B7", "#2F8BCA", "#F89718").asList()

    val colorPalette23 = arrayOf("#FAB315", "#FEE103", "#015D01").asList()

    val colorPalette24 = arrayOf("#E5C688", "#F9F4E3", "#A21912").asList()

    val colorPalette25 = arrayOf("#A81E40", "#68162C", "#F4F4F4").asList()

    val colorPalette26 = arrayOf("#ECCD8C", "#BA9B6A", "#8E002D").asList()

    val colorPalette27 = arrayOf("#7C7C7F", "#A7A8AA", "#1D1CB9").asList()

    val colorPalette28 = arrayOf("#ABA9A5", "#E3E1DD", "#971D1B").asList()

    val colorPalette29 = arrayOf("#FDE509", "#F6931D", "#E20512").asList()

    val colorPalette30 = arrayOf("#352DAE", "#5246FB", "#FFFFFF").asList()

    val colorPalette31 = arrayOf("#A34CA6", "#B14DCC", "#00239C").asList()

    val colorPalette32 = arrayOf("#00566C", "#005D72", "#FFFFFF").asList()

    val colorPalette33 = arrayOf("#E6B468", "#F0CB8E", "#1B3C1A").asList()

    val colorPalette34 = arrayOf("#E6E6E5", "#C0BFBD", "#BA0B2F").asList()

    val colorPalette35 = arrayOf("#FF3B2F", "#FD2804", "#000000").asList()

    val colorPalette36 = arrayOf("#EC7604", "#FEC710", "#000000").asList()

    val colorPalette37 = arrayOf("#171B32", "#2E3562", "#C18801").asList()

    val colorPalette38 = arrayOf("#2B6BC7", "#3482F2", "#FFFFFF").asList()

    val colorPalette39 = arrayOf("#E2A700", "#E2A700", "#000000").asList()

    val colorPalette40 = arrayOf("#F1F1F1", "#D2D2D2", "#41200C").asList()

    val colorPalette41 = arrayOf("#815601", "#DEA950", "#FFE085").asList()

    val colorPalette42 = arrayOf("#CE8A15", "#CE8A15", "#FFFFFF").asList()

    val colorPalette43 = arrayOf("#041C4F", "#041C4F", "#BBBBBB").asList()

    /**
     * Same three strings, in the same order, as colorPalette63, colorPalette85 and
     * colorPalette125. Each is still a separate List instance, so == (element-wise equals) is true
     * between any two of them while === is false.
     */
    val colorPalette44 = arrayOf("#000000", "#000000", "#FFFFFF").asList()

    /**
     * Holds exactly the strings of colorPalette41. Deduplicating palettes by equals, for example
     * in a Set or as map keys, would therefore merge these two into one entry.
     */
    val colorPalette45 = arrayOf("#815601", "#DEA950", "#FFE085").asList()

    val colorPalette46 = arrayOf("#EDFD42", "#D0F81A", "#1C1C1C").asList()

    val colorPalette47 = arrayOf("#F43754", "#FD6F05", "#1C1C1C").asList()

    /**
     * Close to colorPalette47, yet every position differs, its first string only in the last hex
     * digit. The two lists are therefore not equal and are kept apart by any equals-based
     * grouping.
     */
    val colorPalette48 = arrayOf("#F43756", "#FB6825", "#000000").asList()

    val colorPalette49 = arrayOf("#FFC834", "#E8780B", "#000000").asList()

    val colorPalette50 = arrayOf("#0071F9", "#023565", "#03FF72").asList()

    /**
     * Shares its first two strings with colorPalette1 and differs only in the third. Comparing the
     * two lists gives false, although comparing just positions 0 and 1 would match.
     */
    val colorPalette51 = arrayOf("#13A7E3", "#0512DF", "#EC7604").asList()

    val colorPalette52 = arrayOf("#E1C196", "#EC8B17", "#5A0C13").asList()

    val colorPalette53 = arrayOf("#FFAA06", "#FF6F0B", "#000000").asList()

    val colorPalette54 = arrayOf("#7C7D7E", "#B2B3B4", "#343643").asList()

    val colorPalette55 = arrayOf("#FFC103", "#FFF904", "#000000").asList()

    val colorPalette56 = arrayOf("#00D7C8", "#02F153", "#000000").asList()

    val colorPalette57 = arrayOf("#C48915", "#A77512", "#000031").asList()

    /**
     * The third string matches colorPalette50's third entry, but the first two differ, so the
     * lists are unequal.
     */
    val colorPalette58 = arrayOf("#184267", "#184267", "#03FF72").asList()

    val colorPalette59 = arrayOf("#4CFCFF", "#179DA4", "#000000").asList()

    val colorPalette60 = arrayOf("#FFE06E", "#FFB300", "#000000").asList()

    val colorPalette61 = arrayOf("#FAE96F", "#FAE96F", "#2E587E").asList()

    /**
     * Same contents as colorPalette61, so the two compare equal with == and share a hashCode, even
     * though they are distinct objects.
     */
    val colorPalette62 = arrayOf("#FAE96F", "#FAE96F", "#2E587E").asList()

    val colorPalette63 = arrayOf("#000000", "#000000", "#FFFFFF").asList()

    val colorPalette64 = arrayOf("#32226B", "#32226B", "#F1DEB1").asList()

    val colorPalette65 = arrayOf("#FF7861", "#E00D08", "#FBECD2").asList()

    val colorPalette66 = arrayOf("#DA1A30", "#FF3935", "#002A52").asList()

    val colorPalette67 = arrayOf("#EBEBEB", "#DDDCD8", "#494122").asList()

    val colorPalette68 = arrayOf("#F71F2C", "#F71F2C", "#000000").asList()

    val colorPalette69 = arrayOf("#EB7D1C", "#E9560C", "#FFFFFF").asList()

    val colorPalette70 = arrayOf("#FE4500", "#FDB602", "#0062FF").asList()

    val colorPalette71 = arrayOf("#FFE169", "#916C14", "#0603F5").asList()

    val colorPalette72 = arrayOf("#1112AB", "#050636", "#FFFFFF").asList()

    val colorPalette73 = arrayOf("#6CADE0", "#6CADE0", "#FFFFFF").asList()

    val colorPalette74 = arrayOf("#FCBF00", "#FFFFFF", "#004996").asList()

    val colorPalette75 = arrayOf("#00428C", "#06A4DA", "#FFFFFF").asList()

    val colorPalette76 = arrayOf("#CF0019", "#650B0D", "#FFFFFF").asList()

    val colorPalette77 = arrayOf("#0040B3", "#00239C", "#FFFFFF").asList()

    val colorPalette78 = arrayOf("#D20C16", "#A31111", "#FFFFFF").asList()

    val colorPalette79 = arrayOf("#E4022B", "#E50C15", "#000000").asList()

    val colorPalette80 = arrayOf("#031A54", "#111E51", "#FFFFFF").asList()

    /**
     * Same contents as colorPalette80. As with the other repeated palettes, a Set of all palettes
     * would hold one element for both.
     */
    val colorPalette81 = arrayOf("#031A54", "#111E51", "#FFFFFF").asList()

    val colorPalette82 = arrayOf("#CC222C", "#F70B02", "#FFFFFF").asList()

    val colorPalette83 = arrayOf("#0D72AD", "#002841", "#E30614").asList()

    val colorPalette84 = arrayOf("#533081", "#613B90", "#FFFFFF").asList()

    val colorPalette85 = arrayOf("#000000", "#000000", "#FFFFFF").asList()

    val colorPalette86 = arrayOf("#C69353", "#D4B181", "#000000").asList()

    val colorPalette87 = arrayOf("#022363", "#012FA0", "#F3B300").asList()

    val colorPalette88 = arrayOf("#E0E222", "#F3E200", "#0F3B6E").asList()

    val colorPalette89 = arrayOf("#C32560", "#6B43AC", "#DDB502").asList()

    val colorPalette90 = arrayOf("#910506", "#D4050E", "#F7DF04").asList()

    val colorPalette91 = arrayOf("#021489", "#2D50E1", "#FFFFFF").asList()

    val colorPalette92 = arrayOf("#0771FC", "#0271FE", "#000000").asList()

    val colorPalette93 = arrayOf("#4B0077", "#532E8D", "#FAB067").asList()

    val colorPalette94 = arrayOf("#004812", "#004812", "#CB972E").asList()

    val colorPalette95 = arrayOf("#443762", "#7358B5", "#FFFFFF").asList()

    val colorPalette96 = arrayOf("#263C7E", "#263C7E", "#DF0024").asList()

    val colorPalette97 = arrayOf("#004D9D", "#007EC2", "#FFFFFF").asList()

    val colorPalette98 = arrayOf("#027D47", "#268655", "#FFFFFF").asList()

    val colorPalette99 = arrayOf("#58BB43", "#8FD664", "#000000").asList()

    val colorPalette100 = arrayOf("#ED1D25", "#C01028", "#000000").asList()

    val colorPalette101 = arrayOf("#782A39", "#8A2136", "#F0D040").asList()

    val colorPalette102 = arrayOf("#F7002D", "#D10436", "#FFFFFF").asList()

    val colorPalette103 = arrayOf("#DA031A", "#DA031A", "#DAB401").asList()

    val colorPalette104 = arrayOf("#FE0000", "#FE0000", "#FFFFFF").asList()

    val colorPalette105 = arrayOf("#132A6F", "#0C225D", "#FFFFFF").asList()

    val colorPalette106 = arrayOf("#AA1128", "#DF2F4D", "#092040").asList()

    val colorPalette107 = arrayOf("#DD0527", "#E70428", "#F7DE05").asList()

    val colorPalette108 = arrayOf("#920A2B", "#920A2B", "#F4B400").asList()

    val colorPalette109 = arrayOf("#36AA52", "#027137", "#FFFFFF").asList()

    val colorPalette110 = arrayOf("#105199", "#105199", "#FFFFFF").asList()

    val colorPalette111 = arrayOf("#EC2227", "#EC2227", "#FFFFFF").asList()

    val colorPalette112 = arrayOf("#C90306", "#DB0208", "#FFFFFF").asList()

    val colorPalette113 = arrayOf("#DC0811", "#B82126", "#FFFFFF").asList()

    val colorPalette114 = arrayOf("#DC052C", "#DC052C", "#FFFFFF").asList()

    val colorPalette115 = arrayOf("#0360E2", "#066FE5", "#FFFFFF").asList()

    val colorPalette116 = arrayOf("#014997", "#014997", "#FFFFFF").asList()

    val colorPalette117 = arrayOf("#A61A2D", "#6D111D", "#FFFFFF").asList()

    val colorPalette118 = arrayOf("#0D1A3D", "#0357C5", "#DC0D4B").asList()

    val colorPalette119 = arrayOf("#CF122F", "#CF122F", "#FFFFFF").asList()

    val colorPalette120 = arrayOf("#17369D", "#153498", "#E7BB5B").asList()

    val colorPalette121 = arrayOf("#154781", "#154781", "#2BBBE8").asList()

    val colorPalette122 = arrayOf("#FFD200", "#FFD200", "#1B4094").asList()

    val colorPalette123 = arrayOf("#E00914", "#E00914", "#FFFFFF").asList()

    val colorPalette124 = arrayOf("#008C3F", "#008C3F", "#FFF204").asList()

    /**
     * Equal to colorPalette44, colorPalette63 and colorPalette85. These four names all resolve to
     * the same three strings in value.
     */
    val colorPalette125 = arrayOf("#000000", "#000000", "#FFFFFF").asList()

    val colorPalette126 = arrayOf("#FF0100", "#FF0100", "#000000").asList()

    val colorPalette127 = arrayOf("#0297D4", "#0297D4", "#FFFFFF").asList()

    val colorPalette128 = arrayOf("#ED1B3B", "#ED1B3B", "#FFFFFF").asList()

    val colorPalette129 = arrayOf("#F10001", "#F10001", "#F4E300").asList()

    val colorPalette130 = arrayOf("#FFCC13", "#C69E11", "#000000").asList()

    val colorPalette131 = arrayOf("#0027E8", "#0364F4", "#FFFFFF").asList()

    val colorPalette132 = arrayOf("#0A65AA", "#0A65AA", "#FFFFFF").asList()

    val colorPalette133 = arrayOf("#BD0C38", "#BD0C38", "#FFFFFF").asList()

    val colorPalette134 = arrayOf("#F7D202", "#F1DE08", "#000000").asList()

    val colorPalette135 = arrayOf("#018BBE", "#018BBE", "#000000").asList()

    val colorPalette136 = arrayOf("#DF162B", "#DF162B", "#FFFFFF").asList()

    val colorPalette137 = arrayOf("#F7D500", "#F7D500", "#00A055").asList()

    val colorPalette138 = arrayOf("#F7F7F7", "#F7F7F7", "#0098D5").asList()

    val colorPalette139 = arrayOf("#DDA83E", "#DDA83E", "#1E3B86").asList()

    val colorPalette140 = arrayOf("#007C54", "#007C54", "#FFFFFF").asList()

    val colorPalette141 = arrayOf("#ED161F", "#ED161F", "#FFF301").asList()

    val colorPalette142 = arrayOf("#414615", "#414615", "#FFFFFF").asList()

    val colorPalette143 = arrayOf("#DB1D25", "#DB1D25", "#FFFFFF").asList()

    /**
     * The first two strings match those of colorPalette44 and its equal palettes, but the third is
     * different, so this list equals none of them.
     */
    val colorPalette144 = arrayOf("#000000", "#000000", "#F7B5CF").asList()

    val colorPalette145 = arrayOf("#B3282D", "#B3282D", "#FFFFFF").asList()

    val colorPalette146 = arrayOf("#009B3A", "#009B3A", "#FFDF00").asList()

    /**
     * Both leading positions hold "#FFFFFF", while the third holds a different string.
     */
    val colorPalette147 = arrayOf("#FFFFFF", "#FFFFFF", "#CD0002").asList()

    val colorPalette148 = arrayOf("#900816", "#C5091D", "#F7BD01").asList()

    /**
     * Holds the same strings as colorPalette19, so the two are equal by value.
     */
    val colorPalette149 = arrayOf("#02153D", "#093572", "#FFFFFF").asList()

    /**
     * Holds the same strings as colorPalette18, including the repeated first and second entry, so
     * the two lists compare equal.
     */
    val colorPalette150 = arrayOf("#74ABE0", "#74ABE0", "#FFFFFF").asList()

    val colorPalette151 = arrayOf("#03642E", "#058442", "#FFFFFF").asList()

    val colorPalette152 = arrayOf("#D60000", "#F7C800", "#000000").asList()

    val colorPalette153 = arrayOf("#F36C20", "#F36C20", "#FFFFFF").asList()

    val colorPalette154 = arrayOf("#DF401E", "#B31301", "#ECBC1E").asList()

    val colorPalette155 = arrayOf("#D11C38", "#AB122B", "#E9D927").asList()

    val colorPalette156 = arrayOf("#C71125", "#C71125", "#FFFFFF").asList()

    val colorPalette157 = arrayOf("#F0C30B", "#EFC109", "#920101").asList()

    val colorPalette158 = arrayOf("#D20D22", "#A00A19", "#FFFFFF").asList()

    val colorPalette159 = arrayOf("#F60004", "#F60004", "#FFFFFF").asList()

    val colorPalette160 = arrayOf("#A30B29", "#D01135", "#02B140").asList()

    val colorPalette161 = arrayOf("#F70100", "#F70100", "#000000").asList()

    val colorPalette162 = arrayOf("#D21034", "#CC1131", "#FFFFFF").asList()

    val colorPalette163 = arrayOf("#F60001", "#F60001", "#FFFFFF").asList()

    val colorPalette164 = arrayOf("#0F437A", "#232D7F", "#E61C23").asList()

    val colorPalette165 = arrayOf("#C7112F", "#C7112F", "#FFFFFF").asList()

    /**
     * The first string is the same as colorPalette161's first, but positions 1 and 2 differ, so a
     * match on position 0 alone does not identify a single palette.
     */
    val colorPalette166 = arrayOf("#F70100", "#A30103", "#FFFFFF").asList()

    val colorPalette167 = arrayOf("#038350", "#026B4E", "#C71F27").asList()

    /**
     * Shares only its first string with colorPalette163, whose first two entries are both that
     * same value. The lists differ at positions 1 and 2.
     */
    val colorPalette168 = arrayOf("#F60001", "#D51339", "#FFFFFF").asList()

    val colorPalette169 = arrayOf("#016301", "#036834", "#F70100").asList()

    val colorPalette170 = arrayOf("#F4CA19", "#F6C918", "#012A7B").asList()

    val colorPalette171 = arrayOf("#1E379D", "#2C61D9", "#FFFFFF").asList()

    val colorPalette172 = arrayOf("#AF1D0A", "#D72712", "#FFFFFF").asList()

    val colorPalette173 = arrayOf("#EE1C24", "#EE1C24", "#FFFFFF").asList()

    val colorPalette174 = arrayOf("#0600F7", "#0600F7", "#FFFFFF").asList()

    val colorPalette175 = arrayOf("#DA0B18", "#C2060B", "#FFFFFF").asList()

    val colorPalette176 = arrayOf("#015CBB", "#0134A3", "#FDD500").asList()

    val colorPalette177 = arrayOf("#E72E2D", "#E72E2D", "#222E61").asList()

    val colorPalette178 = arrayOf("#EF7B00", "#EF7B00", "#04995D").asList()

    val colorPalette179 = arrayOf("#FF4B44", "#FF4B44", "#00001B").asList()

    val colorPalette180 = arrayOf("#D10113", "#BE0312", "#E7E7E7").asList()

    val colorPalette181 = arrayOf("#087FFE", "#19A6FF", "#1A1659").asList()

    val colorPalette182 = arrayOf("#BFEB0B", "#CDFB07", "#0A1B3E").asList()

    val colorPalette183 = arrayOf("#06E5F6", "#4C97FF", "#AC00FF").asList()

    val colorPalette184 = arrayOf("#FF1740", "#FF1740", "#FFFFFF").asList()

    val colorPalette185 = arrayOf("#129216", "#03C708", "#A4080C").asList()

    val colorPalette186 = arrayOf("#002F71", "#002F71", "#FFFFFF").asList()

    val colorPalette187 = arrayOf("#00D4D6", "#00D4D6", "#FFFFFF").asList()

    /**
     * Last of the properties, which are numbered 1 to 188 without gaps. The object keeps no list
     * of all palettes, so a palette added here can only be reached through its own new property
     * name.
     */
    val colorPalette188 = arrayOf("#0090D7", "#0090D7", "#013366").asList()

}
