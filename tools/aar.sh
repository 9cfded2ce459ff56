#!/usr/bin/env bash
# Run by Maven (exec, generate-sources) after dependency:copy-dependencies put the AARs in target/aars.
# 1. Unpacks each AAR once into target/aar/NAME, drops its res dirs for API 30+ and makes the rest
#    acceptable to aapt1 (tools/fixres.pl).
# 2. Puts the AAR's classes.jar and libs/*.jar into target/classes (on every Maven class path).
# 3. Runs aapt over src/main/res and every AAR's res, writing R.java files into
#    target/generated-sources/r and the resource table into target/resources.ap_ (read by Robolectric).
#    Skipped when nothing it reads is newer than target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."

T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
GEN=$T/generated-sources/r
AP=$T/resources.ap_
MARKS=$T/classes/META-INF/aar-classes
shopt -s nullglob

# unzip: 0 ok, 1 warning (e.g. an empty classes.jar), 11 no matching files: all fine here.
unz() {
  local rc=0
  unzip -qq -o "$@" || rc=$?
  if ((rc != 0 && rc != 1 && rc != 11)); then
    echo "aar.sh: unzip $* failed ($rc)" >&2
    return "$rc"
  fi
}

nonempty_dir() { [[ -d $1 ]] && [[ -n $(find "$1" -mindepth 1 -print -quit) ]]; }

mkdir -p "$T/aar" "$T/classes" "$MARKS" "$GEN"

aars=("$T"/aars/*.aar)
resargs=()
extra=()
for aar in "${aars[@]}"; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [[ ! -f $dir/.unpacked || $aar -nt $dir/.unpacked || tools/fixres.pl -nt $dir/.unpacked ]]; then
    rm -rf "$dir"
    mkdir -p "$dir"
    unz "$aar" -d "$dir"
    if [[ -d $dir/res ]]; then
      find "$dir/res" -maxdepth 1 -type d -regextype posix-extended \
        -regex '.*-v(3[0-9]|[4-9][0-9])(-.*)?$' -exec rm -rf {} +
      perl tools/fixres.pl "$dir/res"
    fi
    touch "$dir/.unpacked"
    rm -f "$MARKS/$name"
  fi
  if [[ ! -f $MARKS/$name ]]; then
    [[ -f $dir/classes.jar ]] && unz "$dir/classes.jar" -d "$T/classes"
    for jar in "$dir"/libs/*.jar; do unz "$jar" -d "$T/classes"; done
    rm -f "$T/classes/module-info.class"
    touch "$MARKS/$name"
  fi
  if nonempty_dir "$dir/res"; then
    resargs+=(-S "$dir/res")
  fi
  if [[ -s $dir/R.txt && -f $dir/AndroidManifest.xml ]]; then
    pkg=$(perl -0777 -ne 'print $1 if /<manifest\b[^>]*?\bpackage\s*=\s*"([^"]+)"/s' "$dir/AndroidManifest.xml")
    if [[ -n $pkg ]]; then
      case " ${extra[*]-} " in *" $pkg "*) ;; *) extra+=("$pkg") ;; esac
    fi
  fi
done

# Is aapt's output up to date?
inputs=(src/main/res src/main/AndroidManifest.xml "$T/aars" tools)
[[ -d src/main/assets ]] && inputs+=(src/main/assets)
if [[ -f $AP ]] && [[ -n $(find "$GEN" -name R.java -print -quit) ]] &&
   [[ -z $(find "${inputs[@]}" -newer "$AP" -print -quit 2>/dev/null || true) ]]; then
  echo "aar.sh: ${#aars[@]} AARs, resources up to date"
  exit 0
fi

command -v aapt >/dev/null || { echo "aar.sh: aapt not found (apt-get install -y aapt android-framework-res)" >&2; exit 1; }
[[ -f $FRAMEWORK ]] || { echo "aar.sh: $FRAMEWORK not found (apt-get install -y android-framework-res)" >&2; exit 1; }

assets=()
nonempty_dir src/main/assets && assets=(-A src/main/assets)
extraargs=()
if ((${#extra[@]})); then
  extraargs=(--extra-packages "$(IFS=:; echo "${extra[*]}")")
fi

rm -f "$AP"
rm -rf "$GEN"
mkdir -p "$GEN"
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -S src/main/res ${resargs[@]+"${resargs[@]}"} ${assets[@]+"${assets[@]}"} \
  -I "$FRAMEWORK" -J "$GEN" ${extraargs[@]+"${extraargs[@]}"} -F "$AP"
find "$GEN" -name R.java -exec sed -i \
  's/^\(\s*public static final int ColorStateListItem_\)lStar = \([0-9]*\);/&\n\1android_lStar = \2;/' {} +
echo "aar.sh: ${#aars[@]} AARs, $((${#resargs[@]} / 2)) res dirs, ${#extra[@]} extra packages, aapt done"
