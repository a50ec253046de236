#!/bin/sh
# Stand-in for the CCOW-enabled chart application that "Go to Chart" launches (settings
# <chartApplication><exePath>): it only records the arguments it was started with
# (s=<server> p=<port> ccow=force), one line per start, in $CHART_PROGRAM_LOG
# (default: chart-program.log in the system temporary folder).
LOG="${CHART_PROGRAM_LOG:-${TMPDIR:-/tmp}/chart-program.log}"
echo "$*" >> "$LOG"
