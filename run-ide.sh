#!/usr/bin/env bash
# Starts the IDE that the README's build command materialized, on the given workspace folder.
set -euo pipefail
export NO_AT_BRIDGE=1
workspace=${1:?usage: run-ide.sh WORKSPACE}
ide=$(echo "$(cd "$(dirname "$0")" && pwd)"/ide/target/products/com.ti.common.ui.ide/linux/gtk/*)
exec java -jar "$ide"/plugins/org.eclipse.equinox.launcher_*.jar -data "$workspace" -nosplash -consoleLog
