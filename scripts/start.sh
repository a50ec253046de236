#!/bin/bash
# Starts the desktop the way a user's workstation does: builds and packages it (scripts/package.sh),
# starts the stand-in VistA server (stubs/vista-server) on 127.0.0.1, lays out a fresh local root
# holding only the startup plugin, and runs boot.jar against the gold configuration, so that the
# update manager installs the other plugins and the runtime starts the main plugin.
# Usage: scripts/start.sh [more options for boot, e.g. -silent, -loadall (one shared class loader
#   instead of one per plugin) or -test=<class>]
# Environment: VISTA_PORT (default 9200), BUILD (build dir, default target), POM (default pom.xml),
#   LOCAL_ROOT (default <build>/local), SKIP_BUILD=1 to reuse the last build.
set -e
ROOT=$(cd "$(dirname "$0")/.." && pwd)
cd "$ROOT"
BUILD=${BUILD:-target}
POM=${POM:-pom.xml}
PORT=${VISTA_PORT:-9200}
case "$BUILD" in /*) ;; *) BUILD="$ROOT/$BUILD" ;; esac
LOCAL=${LOCAL_ROOT:-$BUILD/local}

if [ -z "$SKIP_BUILD" ]; then
	mvn -q -B -f "$POM" -DskipTests package
	scripts/package.sh "$BUILD" "$POM"
fi
GOLD=$BUILD/gold

# the stand-in VistA server, on the port the settings name (<mumpsConnection><port>)
if [ -f "$BUILD/classes/vistaserver/VistaServer.class" ]; then
	java -cp "$BUILD/classes:$BUILD/lib/*" vistaserver.VistaServer "$PORT" stubs/vista-server/data &
	VISTA=$!
	trap 'kill $VISTA 2>/dev/null' EXIT
	for i in $(seq 1 50); do
		(exec 3<>/dev/tcp/127.0.0.1/"$PORT") 2>/dev/null && break
		sleep 0.2
	done
else
	echo "start.sh: stubs/vista-server is not built; starting without the VistA stand-in" >&2
fi

# a fresh local root with only the startup plugin
rm -rf "$LOCAL"
mkdir -p "$LOCAL/plugins"
MUMDIR=$(cd "$GOLD/plugins" && ls -d gov.va.med.hds.cd.mum_* | head -1)
cp -rp "$GOLD/plugins/$MUMDIR" "$LOCAL/plugins/"

java -jar "$LOCAL/plugins/$MUMDIR/boot.jar" -port="$PORT" \
	-chartProgram="$ROOT/stubs/chart-program/chart-program.sh" "$@" "file:$GOLD/configuration.xml"
