#!/bin/bash
# Packages the compiled desktop (run after `mvn package`; scripts/start.sh runs it):
#  - boot.jar: gov.va.med.hds.cd.mum.boot.** only, Main-Class Boot; mum.jar: the rest of
#    gov.va.med.hds.cd.mum.**. Both go into the mum plugin, with windows-plaf.jar: the stand-ins
#    (stubs/windows-plaf) of the JDK's Windows look-and-feel classes that Linux JDKs lack, which
#    boot.jar's look and feel extends. boot.jar's Class-Path names it, and the config tool runs
#    with it appended to the boot class path, where Windows JDKs have those classes. Likewise
#    print-service.jar: the printer stand-in (stubs/print-service: package printservice and its
#    META-INF/services entry), on the class path where javax.print looks up printers.
#  - one jar per plugin of plugins/<id>/manifest.xml: the packages whose name is the id or starts
#    with "<id>." (the longest id wins). The jar takes the name of the first jar in the manifest's
#    <distribution>, else <id>.jar. A distribution entry may name the packages of its jar, as the
#    configuration does: <file filename="x.jar"><package>a.b</package></file> puts a.b and a.b.*
#    into x.jar (this comes before the id rule), and <class>a.b.C</class> or a name pattern
#    <class>a.b.I*</class> puts those classes of a.b (with their inner classes) into x.jar (this
#    comes before the package rules).
#  - test, itest and uitest packages, the daoregistry's cookbook examples (they use the M layer,
#    which requires the daoregistry), the stand-in server (vistaserver) and the test stand-in
#    mockmaker are not shipped. Classes no plugin claims (other stubs, packages of no plugin) go
#    into the runtime plugin (lib.jar) with the libraries; the org.junit plugin gets the test
#    libraries (for -test= and -guitest=) and the help plugin JavaHelp (as jh.jar, the name its
#    manifest gives). Each plugin's class loader sees its own jars and those of the plugins it
#    requires, so a class goes to the plugin of the descriptor that names it or to one that
#    plugin requires.
#  - the gold folder <build>/gold/plugins/<id>_<version>/ holds each plugin's manifest.xml (its
#    <distribution> rewritten to list the folder's files), jars and the native libraries that its
#    <distribution> names, from <build>/native (the pom builds them); then the project's own config
#    tool mum.config.CommandLineUtility writes <build>/gold/configuration.xml (with crcs) from the
#    gold folder and plugins/settings.xml.
# Usage: scripts/package.sh [build dir (default target)] [pom (default pom.xml)]
set -e
ROOT=$(cd "$(dirname "$0")/.." && pwd)
cd "$ROOT"
BUILD=${1:-target}
POM=${2:-pom.xml}
case "$BUILD" in /*) ;; *) BUILD="$ROOT/$BUILD" ;; esac
CLASSES=$BUILD/classes
GOLD=$BUILD/gold
STAGE=$BUILD/package
LIB=$BUILD/lib
MUM=gov.va.med.hds.cd.mum
RT=gov.va.med.hds.cd.runtime
JU=org.junit
WINPLAF=com.sun.java.swing.plaf.windows
PRINTSVC=printservice
PRINTLOOKUP=META-INF/services/javax.print.PrintServiceLookup
NOTSHIPPED='^(vistaserver|mockmaker)(\.|$)|\.cookbook(\.|$)'
declare -A LIBPLUGIN=([javahelp]="gov.va.med.hds.cd.help jh.jar")
TESTLIBS='^(junit|xmlunit|mockobjects|jfcunit|jakarta-regexp)'

[ -d "$CLASSES" ] || { echo "package.sh: no $CLASSES; run mvn package first" >&2; exit 1; }
rm -rf "$GOLD" "$STAGE" "$LIB"
mkdir -p "$GOLD/plugins" "$STAGE" "$LIB"

# libraries of the build (system-scope jargs is copied from the path the pom names)
mvn -q -B -f "$POM" org.apache.maven.plugins:maven-dependency-plugin:3.6.1:copy-dependencies \
	-DoutputDirectory="$LIB" -DincludeScope=runtime
JARGS=$(sed -n 's|.*<jargs.jar>\(.*\)</jargs.jar>.*|\1|p' "$POM" | head -1)
cp "${JARGS:-/usr/share/java/jargs.jar}" "$LIB/"

# plugin ids, versions and class jar names, from the descriptor sources
declare -A VERSION JARNAME PKGJAR CLSJAR
for m in plugins/*/manifest.xml; do
	head=$(perl -0ne 's/<!--.*?-->//gs; /<plugin\s([^>]*)>/s and print " $1"' "$m")
	id=$(echo "$head" | perl -ne '/\sid="([^"]*)"/ and print $1')
	ver=$(echo "$head" | perl -ne '/\sversion="([^"]*)"/ and print $1')
	[ -n "$id" ] && [ -n "$ver" ] || { echo "package.sh: $m has no id or version" >&2; exit 1; }
	jar=$(perl -0ne 's/<!--.*?-->//gs; /<distribution>(.*?)<\/distribution>/s and $1 =~ /filename="([^"]*\.jar)"/ and print $1' "$m")
	VERSION[$id]=$ver
	for pj in $(perl -0ne 's/<!--.*?-->//gs; /<distribution>(.*?)<\/distribution>/s or exit; $d = $1;
		while ($d =~ /<file\s[^>]*filename="([^"]*)"[^>]*(?<!\/)>(.*?)<\/file>/gs) { $f = $1; $b = $2;
			while ($b =~ /<package>\s*([^<\s]+)\s*<\/package>/g) { print "$1=$f\n" } }' "$m"); do
		PKGJAR[${pj%%=*}]="$id ${pj#*=}"
	done
	for cj in $(perl -0ne 's/<!--.*?-->//gs; /<distribution>(.*?)<\/distribution>/s or exit; $d = $1;
		while ($d =~ /<file\s[^>]*filename="([^"]*)"[^>]*(?<!\/)>(.*?)<\/file>/gs) { $f = $1; $b = $2;
			while ($b =~ /<class>\s*([^<\s]+)\s*<\/class>/g) { print "$1=$f\n" } }' "$m"); do
		CLSJAR[${cj%%=*}]="$id ${cj#*=}"
	done
	JARNAME[$id]=${jar:-$id.jar}
done
IDS=$(for id in "${!VERSION[@]}"; do echo "${#id} $id"; done | sort -rn | cut -d' ' -f2)
PKGS=$(for p in "${!PKGJAR[@]}"; do echo "${#p} $p"; done | sort -rn | cut -d' ' -f2)
JARNAME[$MUM]=mum.jar

# every package folder goes, with its classes and resources, to one plugin jar
target_of() {
	local pkg=$1 id
	if [[ ".$pkg." =~ \.(test|itest|uitest)\. || "$pkg" =~ $NOTSHIPPED ]]; then return; fi
	if [[ "$pkg" == "$MUM.boot" || "$pkg" == "$MUM.boot."* ]]; then echo "$MUM boot.jar"; return; fi
	if [[ "$pkg" == "$WINPLAF" ]]; then echo "$MUM windows-plaf.jar"; return; fi
	if [[ "$pkg" == "$PRINTSVC" ]]; then echo "$MUM print-service.jar"; return; fi
	for p in $PKGS; do
		if [[ "$pkg" == "$p" || "$pkg" == "$p."* ]]; then echo "${PKGJAR[$p]}"; return; fi
	done
	for id in $IDS; do
		if [[ "$pkg" == "$id" || "$pkg" == "$id."* ]]; then echo "$id ${JARNAME[$id]}"; return; fi
	done
	echo "$RT lib.jar"
}
(cd "$CLASSES" && find . -type d) | sed 's|^\./||; s|^\.$||' | while read -r dir; do
	files=$(find "$CLASSES/$dir" -maxdepth 1 -type f | head -1)
	[ -n "$files" ] || continue
	pkg=$(echo "$dir" | tr / .)
	to=$(target_of "$pkg")
	[ -n "$to" ] || continue
	find "$CLASSES/$dir" -maxdepth 1 -type f | while read -r f; do
		t=$to; c=$(basename "$f"); c=$pkg.${c%%[.\$]*}
		for p in "${!CLSJAR[@]}"; do
			[[ "$c" == $p ]] && { t=${CLSJAR[$p]}; break; }
		done
		[ "$dir/$(basename "$f")" = "$PRINTLOOKUP" ] && t="$MUM print-service.jar"
		set -- $t
		mkdir -p "$STAGE/$1/$2/$dir"
		cp -p "$f" "$STAGE/$1/$2/$dir/"
	done
done

# gold folder
for id in "${!VERSION[@]}"; do
	dest=$GOLD/plugins/${id}_${VERSION[$id]}
	mkdir -p "$dest"
	if [ -d "$STAGE/$id" ]; then
		for j in "$STAGE/$id"/*; do
			name=$(basename "$j")
			if [ "$name" = boot.jar ]; then
				cpath=windows-plaf.jar
				[ -d "$STAGE/$id/print-service.jar" ] && cpath="$cpath print-service.jar"
				printf 'Class-Path: %s\n' "$cpath" > "$STAGE/boot.mf"
				jar --create --file "$dest/$name" --main-class $MUM.boot.Boot --manifest "$STAGE/boot.mf" -C "$j" .
			else
				jar --create --file "$dest/$name" -C "$j" .
			fi
		done
	fi
	for l in "$LIB"/*.jar; do
		lp=${LIBPLUGIN[$(basename "$l" | sed 's/-[0-9].*//')]}
		if [ -n "$lp" ]; then
			[ "$id" = "${lp% *}" ] && cp "$l" "$dest/${lp#* }"
		elif [[ $(basename "$l") =~ $TESTLIBS ]]; then
			[ "$id" = $JU ] && cp "$l" "$dest/"
		else
			[ "$id" = $RT ] && cp "$l" "$dest/"
		fi
	done
	for f in $(perl -0ne 's/<!--.*?-->//gs; /<distribution>(.*?)<\/distribution>/s or exit; print "$_\n" for $1 =~ /filename="([^"]*)"/g' \
			"plugins/$id/manifest.xml"); do
		[ -f "$BUILD/native/$f" ] && cp "$BUILD/native/$f" "$dest/"
	done
	dist="  <distribution>"
	for f in $(cd "$dest" && ls); do dist="$dist<file filename=\"$f\"/>"; done
	dist="$dist</distribution>"
	DIST="$dist" perl -0pe 's{[ \t]*<distribution>.*?</distribution>[ \t]*\r?\n?}{}s; s{(</plugin>)}{$ENV{DIST}\n$1}' \
		"plugins/$id/manifest.xml" > "$dest/manifest.xml"
done

# the configuration, written by the project's own config tool
rm -f "$GOLD/configuration.xml"
java -Xbootclasspath/a:"$GOLD/plugins/${MUM}_${VERSION[$MUM]}/windows-plaf.jar" \
	-cp "$CLASSES:$LIB/*" $MUM.config.CommandLineUtility -path="$GOLD" \
	-settings="file:$ROOT/plugins/settings.xml" "$GOLD/configuration.xml" > "$BUILD/mumconfig.log" 2>&1 || true
if [ ! -s "$GOLD/configuration.xml" ]; then
	cat "$BUILD/mumconfig.log" >&2
	echo "package.sh: the config tool wrote no configuration" >&2
	exit 1
fi
echo "gold folder: $GOLD (configuration: $GOLD/configuration.xml)"
